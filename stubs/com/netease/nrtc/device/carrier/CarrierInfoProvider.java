// Stand-in for the NetEase RTC engine (not served): reads the mobile operator from the telephony service.
package com.netease.nrtc.device.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CarrierInfoProvider {
    public static CarrierInfo get(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        return new CarrierInfo(tm.getNetworkOperatorName(), tm.getNetworkOperator());
    }
}
