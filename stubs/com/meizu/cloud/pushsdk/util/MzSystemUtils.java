// Stand-in for the Meizu push SDK (not served): device and region facts the SDK asks for.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public final class MzSystemUtils {
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isInternational() {
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean isIndiaLocal() {
        return "IN".equals(Locale.getDefault().getCountry());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Broadcasts the intent to the given package, with the permission when one is given. */
    public static void sendMessageFromBroadcast(Context context, Intent intent, String permission, String packageName) {
        intent.setPackage(packageName);
        context.sendBroadcast(intent, permission);
    }
}
