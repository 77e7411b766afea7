package app.device.info;

import android.telephony.TelephonyManager;

/**
 * Kind of the active network connection.
 */
public enum NetworkType {
    NONE, WIFI, MOBILE, UNKNOWN;

    /** Kind of a mobile connection of the given TelephonyManager subtype. */
    public static NetworkType fromSubtype(int subtype) {
        return subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN ? UNKNOWN : MOBILE;
    }

    /** Name of the kind, as device facts report it. */
    public String getValue() {
        return name();
    }
}
