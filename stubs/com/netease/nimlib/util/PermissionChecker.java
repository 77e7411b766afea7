// Stand-in for the NetEase IM SDK internals (not served): checks a runtime permission.
package com.netease.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
