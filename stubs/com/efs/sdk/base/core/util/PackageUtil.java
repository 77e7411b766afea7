// Stand-in for the EFS (UMeng APM) SDK package helper (SDK rest not served).
package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
