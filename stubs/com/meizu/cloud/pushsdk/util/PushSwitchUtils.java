// Stand-in for the Meizu push SDK (not served): the per-package push state it keeps (push id, alias, switches, shown notification ids).
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class PushSwitchUtils {
    private static SharedPreferences prefs(Context context, String packageName) {
        return context.getSharedPreferences("meizu_push_" + packageName, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context, packageName).getString("pushId", "");
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        prefs(context, packageName).edit().putString("pushId", pushId).apply();
    }

    public static int getExpireTime(Context context, String packageName) {
        return prefs(context, packageName).getInt("expireTime", 0);
    }

    public static void setExpireTime(Context context, int expireTime, String packageName) {
        prefs(context, packageName).edit().putInt("expireTime", expireTime).apply();
    }

    public static String getAlias(Context context, String packageName) {
        return prefs(context, packageName).getString("alias", "");
    }

    public static void setAlias(Context context, String alias, String packageName) {
        prefs(context, packageName).edit().putString("alias", alias).apply();
    }

    public static void putAlias(Context context, String packageName, String alias) {
        setAlias(context, alias, packageName);
    }

    public static boolean isNotificationMessageSwitchOn(Context context, String packageName) {
        return prefs(context, packageName).getBoolean("notification", true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean("notification", on).apply();
    }

    public static boolean hasNotificationSwitchState(Context context, String packageName) {
        return prefs(context, packageName).contains("notification");
    }

    public static boolean isThroughMessageSwitchOn(Context context, String packageName) {
        return prefs(context, packageName).getBoolean("passThrough", true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean("passThrough", on).apply();
    }

    public static boolean hasThroughSwitchState(Context context, String packageName) {
        return prefs(context, packageName).contains("passThrough");
    }

    public static Set<String> getNotificationIds(Context context, String packageName) {
        return new HashSet<>(prefs(context, packageName).getStringSet("notificationIds", new HashSet<String>()));
    }

    public static void setNotificationIds(Context context, String packageName, Set<String> ids) {
        prefs(context, packageName).edit().putStringSet("notificationIds", ids).apply();
    }

    /** Notification id noted for a message key, or 0. */
    public static int getNotificationId(Context context, String packageName, String key) {
        return prefs(context, packageName).getInt("notification_" + key, 0);
    }

    public static boolean removeNotificationEntry(Context context, String packageName, String key) {
        return prefs(context, packageName).edit().remove("notification_" + key).commit();
    }
}
