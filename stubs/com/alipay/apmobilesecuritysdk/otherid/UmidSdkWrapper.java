// Stand-in for Alibaba's UMID device-id SDK (not served; a native security library): no UMID here, so no token.
package com.alipay.apmobilesecuritysdk.otherid;

import android.content.Context;

public final class UmidSdkWrapper {
    private static String token = "";

    public static String getSecurityToken(Context context) {
        return token;
    }

    public static void startUmidTaskSync(Context context, int environment) {
    }
}
