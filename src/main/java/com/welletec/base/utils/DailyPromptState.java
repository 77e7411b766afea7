/*
 * Keeps two pieces of once-per-something state in one preferences file. One records the last
 * calendar date seen so a caller can tell whether it is the first call today. The other is a flag
 * that reads true once and is then cleared.
 */
package com.welletec.base.utils;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按日期与一次性标志记录的状态
 */
public class DailyPromptState {
    private static final String PREF_FILE = StringDecoder.decode("");
    private static final String KEY_FLAG = StringDecoder.decode("");
    private static final String KEY_DATE = StringDecoder.decode("");

    /**
     * 更新每日日期状态
     * @return true if this is the first call on this day
     */
    public static boolean updateDailyDate(Context context) {
        // Compares the stored date with today's date formatted by the same pattern; today is
        // written back only when they differ, so a missing or stale value counts as a new day.
        String lastDate = SpUtils.getString5(context, PREF_FILE, KEY_DATE);
        SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
        String nowDate = fmt.format(new Date());
        boolean isFirstTimeInThisDay;
        if (nowDate.equals(lastDate)) {
            isFirstTimeInThisDay = false;
        } else {
            SpUtils.putValue(context, PREF_FILE, KEY_DATE, nowDate);
            isFirstTimeInThisDay = true;
        }
        return isFirstTimeInThisDay;
    }

    /**
     * 消费标志位（只取一次）
     */
    public static boolean consumeFlag(Context context) {
        // Defaults to true, so the very first call returns true and stores false; every later call
        // returns false unless the key is reset elsewhere.
        boolean isFlag = SpUtils.getBoolean2(context, PREF_FILE, KEY_FLAG, true);
        if (isFlag) {
            SpUtils.putValue(context, PREF_FILE, KEY_FLAG, false);
        }
        return isFlag;
    }
}
