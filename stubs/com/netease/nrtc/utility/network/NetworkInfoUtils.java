// Stand-in for the NetEase RTC engine (not served): network class and operator of the device.
package com.netease.nrtc.utility.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkInfoUtils {
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_WIFI = 1;
    public static final int NETWORK_CLASS_MOBILE = 2;

    public static int getNetworkClass(Context context) {
        if (context == null) {
            return NETWORK_CLASS_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_UNKNOWN;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_CLASS_WIFI : NETWORK_CLASS_MOBILE;
    }

    public static String getNetworkClassName(int networkClass) {
        switch (networkClass) {
            case NETWORK_CLASS_WIFI:
                return "WIFI";
            case NETWORK_CLASS_MOBILE:
                return "MOBILE";
            default:
                return "UNKNOWN";
        }
    }

    public static String getCurrentNetworkClassName(Context context) {
        return getNetworkClassName(getNetworkClass(context));
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
