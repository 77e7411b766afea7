/*
 * Resolves the host application's display label and package name from the Android PackageManager,
 * catching and printing every exception instead of throwing. The label is read from the package's
 * label resource first, then from getApplicationLabel if that gave nothing. Either method returns
 * a decoded fallback string instead of null.
 */
package com.netease.nrtc.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.dralefen.StringDecoder;

public class AppInfo {
    public static String getAppLabel(Context context) {
        String label = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                Resources resources = context.getResources();
                // Resources.getString throws NotFoundException when labelRes is zero or unknown;
                // the catch leaves label null so the second lookup runs.
                label = resources.getString(packageInfo.applicationInfo.labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (label == null) {
            try {
                label = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return label == null ? StringDecoder.decode("") : label;
    }

    public static String getAppPackageName(Context context) {
        String packageName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName == null ? StringDecoder.decode("") : packageName;
    }
}
