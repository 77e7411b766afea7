// Stand-in for Tencent LiteAV SDK (not built from the served jar): app context, ids and keys the SDK holds; no key is made.
package com.tencent.liteav.basic.util;

import android.content.Context;

public class TXCCommonUtil {
    private static Context appContext;
    private static String appId = "";
    private static String pituLicencePath = "";

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static String getAppID() {
        return appId;
    }

    public static int getSDKID() {
        return 0;
    }

    public static String getSDKVersionStr() {
        return "";
    }

    public static String getConfigCenterKey() {
        return "";
    }

    public static void setPituLicencePath(String path) {
        pituLicencePath = path;
    }
}
