/*
 * Keeps two "last marked" dates and one string value in a single SpUtils store. Each
 * hasXDateChanged formats the current time with a decoded pattern and compares it with the date
 * stored under its key, and the matching markX writes that formatted value. The pattern sets the
 * granularity, so calling mark after a positive check makes the check false until the formatted
 * time changes. clearStore removes both dates and the value together.
 */
package com.dralefen.common.util;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期标志存储工具类
 */
public class DateFlagStore {
    // 标志存储名称
    private final static String storeName = StringDecoder.decode("");
    // 标志键
    private final static String secondDateKey = StringDecoder.decode("");
    private final static String firstDateKey = StringDecoder.decode("");
    private final static String valueKey = StringDecoder.decode("");

    /**
     * 判断日期是否发生变更
     */
    public static boolean hasFirstDateChanged(Context context) {
        String pd = "";
        pd = SpUtils.getString(context, storeName, firstDateKey);
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        Date date = new Date();
        String nowDate = formatter.format(date);
        // Any mismatch, including a stored value from a date never marked, counts as a change.
        boolean isDateChanged = !nowDate.equals(pd);
        return isDateChanged;
    }

    /**
     * 获取存储的值
     */
    public static String getStoredValue(Context context) {
        // Read back whatever saveValue last stored under the shared store.
        return SpUtils.getString(context, storeName, valueKey);
    }

    /**
     * 标记当前日期
     */
    public static void markFirstDate(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        Date date = new Date();
        String nowDate = formatter.format(date);
        // Stores the formatted current time that hasFirstDateChanged compares against.
        SpUtils.putValue(context, storeName, firstDateKey, (Object) nowDate);
    }


    /**
     * 判断日期是否发生变更
     */
    public static boolean hasSecondDateChanged(Context context) {
        // Same check as hasFirstDateChanged, against the second date key.
        String pd = "";
        pd = SpUtils.getString(context, storeName, secondDateKey);
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        Date date = new Date();
        String nowDate = formatter.format(date);
        boolean isDateChanged = !nowDate.equals(pd);
        return isDateChanged;
    }

    /**
     * 清除存储的数据
     */
    public static void clearStore(Context context) {
        // Removes every key in this store, not just one date.
        SpUtils.clear(context, storeName);
    }

    /**
     * 设置需要存储的值
     */
    public static void saveValue(Context context, String value) {
        SpUtils.putValue(context, storeName, valueKey, (Object) value);
    }

    /**
     * 标记当前日期
     */
    public static void markSecondDate(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        Date date = new Date();
        String nowDate = formatter.format(date);
        // Stores the formatted current time that hasSecondDateChanged compares against.
        SpUtils.putValue(context, storeName, secondDateKey, (Object) nowDate);
    }
}
