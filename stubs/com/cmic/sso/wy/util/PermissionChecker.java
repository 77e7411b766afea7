// Stand-in for the China Mobile one-tap SDK (not served): whether the app holds a permission.
package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
