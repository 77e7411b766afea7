/*
 * Static accessors over one private SharedPreferences file holding a long ad time and a date
 * string. Reads fall back to 0 or the given default when a key is absent.
 */
package com.syrevia.privatemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 私密内容页的本地记录: 底部广告上次显示时间、每日提示的日期
 */
public class SpDataUtils {
    private static final String SP_NAME = "private_module_prefs";
    private static final String KEY_AD_TIME = "ad_time";
    private static final String KEY_LAST_SHOW_DATE = "last_show_date";

    private static SharedPreferences sp(Context context) {
        // Uses the application context, so passing an Activity does not tie the preferences to
        // that Activity.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getAdTime(Context context) {
        return sp(context).getLong(KEY_AD_TIME, 0L);
    }

    public static void saveAdTime(Context context, long time) {
        // apply writes to disk asynchronously, but a read made right after still sees the new
        // value from the in-memory copy.
        sp(context).edit().putLong(KEY_AD_TIME, time).apply();
    }

    public static String getLastShowDate(Context context) {
        return sp(context).getString(KEY_LAST_SHOW_DATE, "");
    }

    public static void saveLastShowDate(Context context, String date) {
        sp(context).edit().putString(KEY_LAST_SHOW_DATE, date).apply();
    }
}
