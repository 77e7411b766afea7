// Stand-in for Alibaba UTDID phone ids (not served): IMEI/IMSI from TelephonyManager, a random id where denied.
package com.ta.utdid2.a.a;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class e {
    public static String a(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ignored) {
        }
        return g.a(id) ? String.valueOf(Math.abs(new Random().nextLong())) : id;
    }

    public static String c(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception ignored) {
        }
        return g.a(id) ? String.valueOf(Math.abs(new Random().nextLong())) : id;
    }
}
