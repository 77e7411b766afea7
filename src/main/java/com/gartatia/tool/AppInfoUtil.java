package com.gartatia.tool;

import android.content.Context;

/**
 * The installed package's information reported at launch: its version.
 */
public class AppInfoUtil extends AppUtils {

    public static String getAppInfo(Context context) {
        return getVersionName(context);
    }
}
