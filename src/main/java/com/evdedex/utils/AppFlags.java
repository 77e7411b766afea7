/*
 * Keeps the app's flags, dates, a counter and a filter list in one preferences file through
 * SpUtils, with every key built by StringDecoder. One-shot flags read as true when absent and are
 * set to false the first time they are consumed, so only the first call sees true. The two day
 * checks format today's date and compare it with a stored string, each under its own key, so they
 * switch independently. The filter list is written as raw JSON by saveFilterJson and parsed back
 * into a list by getFilterList.
 */
package com.evdedex.utils;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartatia.tool.SpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppFlags {
    private static final String PREFS_NAME = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }

    private static final String KEY_FIRST_RUN = StringDecoder.decode("");
    private static final String KEY_LAST_DATE = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }

    private static final String KEY_PREFIX = StringDecoder.decode("");

    private static final String KEY_DAILY_DATE = StringDecoder.decode("");
    private static final String KEY_ONCE_FLAG = StringDecoder.decode("");
    private static final String KEY_SWITCH_A = StringDecoder.decode("");
    private static final String KEY_SWITCH_B = StringDecoder.decode("");
    private static final String KEY_FILTER_ENABLED = StringDecoder.decode("");
    private static final String KEY_CONSUME_FLAG = StringDecoder.decode("");
    private static final String KEY_FILTER_LIST = StringDecoder.decode("");
    private static final String KEY_COUNT = StringDecoder.decode("");
    private static final String KEY_OTHER_FLAG = StringDecoder.decode("");

    /**
     * Reads with a default of true and writes false only when true was read, so the first call
     * returns true and every later call returns false.
     */
    public static boolean consumeFlag(Context context) {
        boolean f = SpUtils.getBoolean2(context, PREFS_NAME, KEY_CONSUME_FLAG, true);
        if (f)
            SpUtils.putValue(context, PREFS_NAME, KEY_CONSUME_FLAG, false);
        return f;
    }

    /**
     * An absent stored date never equals the formatted today string, so the first call returns
     * true; it then stores today, and later calls that day return false.
     */
    public static boolean isNewDay(Context context) {
        String lastDate = SpUtils.getString5(context, PREFS_NAME, KEY_LAST_DATE);
        String today = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        if (!today.equals(lastDate)) {
            saveLastDate(context, today);
            return true;
        }
        return false;
    }

    /**
     * Defaults to true and stays true until resetFirstRunFlag writes false under the same key.
     */
    public static boolean isRemindedToday(Context context) {
        boolean f = SpUtils.getBoolean2(context, PREFS_NAME, KEY_FIRST_RUN, true);
        return f;
    }

    public static boolean isFilterEnabled(Context context) {
        return SpUtils.getBoolean2(context, PREFS_NAME, KEY_FILTER_ENABLED, false);
    }

    public static void setFilterEnabled(Context context, boolean enabled) {
        SpUtils.putValue(context, PREFS_NAME, KEY_FILTER_ENABLED, enabled);
    }

    /**
     * The stored string goes straight to Gson; when nothing has been saved, Gson yields null
     * rather than an empty list, so callers must check for null.
     */
    public static List<String> getFilterList(Context context) {
        String json = SpUtils.getString5(context, PREFS_NAME, KEY_FILTER_LIST);
        Gson gson = new Gson();
        Type typeToken = new TypeToken<List<String>>() {
        }.getType();
        List<String> result = gson.fromJson(json, typeToken);
        return result;
    }

    /**
     * Works like isNewDay but under its own key, so one call per day returns true here however
     * often isNewDay runs.
     */
    public static boolean checkAndStoreDate(Context context) {
        String savedDate = SpUtils.getString5(context, PREFS_NAME, KEY_DAILY_DATE);
        String today = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        if (!today.equals(savedDate)) {
            SpUtils.putValue(context, PREFS_NAME, KEY_DAILY_DATE, today);
            return true;
        }
        return false;
    }


    public static boolean isSwitchBEnabled(Context context) {
        return SpUtils.getBoolean2(context, PREFS_NAME, KEY_SWITCH_B, false);
    }


    /**
     * Each caller key gets its own flag under KEY_PREFIX + key; for example, key "a" returns true
     * once and then false, while key "b" still returns true on its first call.
     */
    public static boolean consumeKeyFlag(Context context, String key) {
        boolean f = SpUtils.getBoolean2(context, PREFS_NAME, KEY_PREFIX + key, true);
        if (f) {
            SpUtils.putValue(context, PREFS_NAME, KEY_PREFIX + key, false);
            return true;
        } else {
            return false;
        }

    }

    public static boolean isSwitchAEnabled(Context context) {
        return SpUtils.getBoolean2(context, PREFS_NAME, KEY_SWITCH_A, false);
    }

    public static boolean isOtherFlagSet(Context context) {
        return SpUtils.getBoolean2(context, PREFS_NAME, KEY_OTHER_FLAG, false);
    }

    /**
     * Uses the same consume-once pattern as consumeFlag, on a separate key.
     */
    public static boolean consumeOnceFlag(Context context) {
        boolean f = SpUtils.getBoolean2(context, PREFS_NAME, KEY_ONCE_FLAG, true);
        if (f) {
            SpUtils.putValue(context, PREFS_NAME, KEY_ONCE_FLAG, false);
        }
        return f;
    }

    public static void resetFirstRunFlag(Context context) {
        SpUtils.putValue(context, PREFS_NAME, KEY_FIRST_RUN, false);
    }

    public static void setSwitchBEnabled(Context context, boolean enabled) {
        SpUtils.putValue(context, PREFS_NAME, KEY_SWITCH_B, enabled);
    }

    public static void saveFilterJson(Context context, String json) {
        SpUtils.putValue(context, PREFS_NAME, KEY_FILTER_LIST, json);
    }

    public static void setCount(Context context, int count) {
        SpUtils.putValue(context, PREFS_NAME, KEY_COUNT, count);
    }

    public static int getCount(Context context) {
        // Returns 0 until setCount has stored a value.
        return SpUtils.getInt3(context, PREFS_NAME, KEY_COUNT, 0);
    }

    public static void saveLastDate(Context context, String date) {
        SpUtils.putValue(context, PREFS_NAME, KEY_LAST_DATE, date);
    }

    /**
     * Reads the same per-key flag as consumeKeyFlag without clearing it, so it stays true until
     * that key has been consumed.
     */
    public static boolean isKeyFlagSet(Context context, String key) {
        boolean f = SpUtils.getBoolean2(context, PREFS_NAME, KEY_PREFIX + key, true);
        return f;
    }

    public static void setOtherFlag(Context context, boolean enabled) {
        SpUtils.putValue(context, PREFS_NAME, KEY_OTHER_FLAG, enabled);
    }

    public static void setSwitchAEnabled(Context context, boolean enabled) {
        SpUtils.putValue(context, PREFS_NAME, KEY_SWITCH_A, enabled);
    }

}
