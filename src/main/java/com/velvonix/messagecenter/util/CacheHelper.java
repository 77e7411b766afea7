/*
 * Persists one banner title in a private SharedPreferences file: the setter stores it, the getter
 * reads it back, and clearAllCache erases every key in that file.
 */
package com.velvonix.messagecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息中心的本地缓存
 */
public class CacheHelper {
    private static final String SP_NAME = "message_center_cache";
    private static final String KEY_GIFT_BANNER_TITLE = "gift_banner_title";

    /**
     * Goes through the application context, so any Context a caller passes reaches the same
     * preferences file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getGiftBannerTitle(Context context) {
        return sp(context).getString(KEY_GIFT_BANNER_TITLE, "");
    }

    public static void setGiftBannerTitle(Context context, String title) {
        sp(context).edit().putString(KEY_GIFT_BANNER_TITLE, title).apply();
    }

    public static void clearAllCache(Context context) {
        sp(context).edit().clear().apply();
    }
}
