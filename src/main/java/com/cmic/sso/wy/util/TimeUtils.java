/*
 * Turns either the current time or a given epoch-millisecond value into text, using a
 * SimpleDateFormat pattern decoded at each call. Formatting uses the device's default time zone
 * and locale. Each call builds its own formatter, so no formatter instance is shared between
 * threads.
 */
package com.cmic.sso.wy.util;

import com.dralefen.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化等
 */
public class TimeUtils {

    public static String getCurrentTime() {
        long millisTime = System.currentTimeMillis();
        //时间戳转标准时间
        Date date = new Date(millisTime);
        //日期格式化
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        String strDate = format.format(date);
        return strDate;
    }

    /**
     * The value is read as milliseconds since the epoch, the same unit that
     * System.currentTimeMillis returns in getCurrentTime.
     */
    public static String formatTime(long millisTime) {
        //时间戳转标准时间
        Date date = new Date(millisTime);
        //日期格式化
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        String strDate = format.format(date);
        return strDate;
    }
}
