// Stand-in for the NetEase IM SDK internals (not served): what the OS allows for notifications.
package com.netease.nimlib.util;

import android.content.Context;
import android.os.Build;

public final class NotificationPermissions {
    /** Notification channels exist on Android 8 and later, for apps that target it. */
    public static boolean supportsNotificationChannel(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    /** The OS limits what a background app may do (Android 8 and later). */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
