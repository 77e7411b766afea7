/*
 * Stores the message vibration switch as a boolean in a private SharedPreferences file.
 */
package com.garlelix.userinfo.utils;

import android.content.Context;

/**
 * 消息振动开关
 */
public class VibrateSettings {
    private static final String SP_NAME = "userinfo_settings";
    private static final String KEY_VIBRATE = "vibrate_enabled";

    public static boolean isVibrateEnabled(Context context) {
        // Vibration counts as enabled until a value has been stored.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VIBRATE, true);
    }

    public static void setVibrateEnabled(Context context, boolean enabled) {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIBRATE, enabled).apply();
    }
}
