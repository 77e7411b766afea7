package com.gartatia.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app helpers of AppUtils2 under the name most callers use, with the app's name and version.
 */
public class AppUtils extends AppUtils2 {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
