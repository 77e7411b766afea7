/*
 * Reads this app's own package metadata from the PackageManager and derives its package name,
 * display label and a name-plus-version string. getPackageInfo2 is the shared lookup;
 * getPackageName and getPackageVersion build on it, and getAppName uses it as a fallback. Every
 * method reports a failed lookup by returning null and never throws.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dralefen.StringDecoder;

public class AppInfoUtils {

    public static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    /**
     * Queries the calling context's own package with flags 0, so only the basic fields are filled
     * in; a NameNotFoundException is logged and turns into null.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager(context);
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = getPackageManager(context);
            // The package name comes from getPackageInfo2, so a null there makes
            // getApplicationInfo fail; the catch below turns that into a null result.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(context), 0);
            // The cast assumes the label is a plain String; a ClassCastException from any other
            // CharSequence is also caught and yields null.
            String appName = (String) pm.getApplicationLabel(applicationInfo);

            if (appName != null) {
                return appName;
            }

            PackageInfo packageInfo = getPackageInfo2(context);
            if (packageInfo == null) {
                return null;
            }

            // Fall back to the label resource when the label is null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A labelRes of 0 or an unknown id makes getString throw, and the catch then returns
            // null.
            appName = context.getResources().getString(labelRes);
            if (appName != null) {
                return appName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getPackageVersion(Context context) {
        String versionInfo;
        PackageInfo pi = getPackageInfo2(context);
        if (pi != null) {
            String apkName = getPackageName(context);
            // Result is the package name, then a decoded separator, then versionName; a null
            // versionName is concatenated as text rather than rejected.
            versionInfo = apkName + StringDecoder.decode("")
                    + pi.versionName;
            return versionInfo;
        }
        return null;
    }

    private static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }
}
