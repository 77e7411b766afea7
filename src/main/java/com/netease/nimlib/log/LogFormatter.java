/*
 * Formats log timestamps and records for AbstractLogger. formatTime reuses the previous result for
 * the same millisecond value. formatRecord joins the timestamp, tag and content into one line
 * ending in CRLF. The static formatter and cache are shared mutable state; AbstractLogger calls
 * these methods from its single worker thread.
 */
package com.netease.nimlib.log;

import android.util.Log;

import com.dralefen.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志格式发生器
 */
class LogFormatter {
    /**
     * 时间格式
     */
    private static final DateFormat timestampFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * 另一种日期格式（当前未使用）
     */
    private static final DateFormat secondaryFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * 缓存当前的时间
     */
    private static final Date cachedDate = new Date();
    /**
     * 上一次输出日志的时间戳
     */
    private static long lastTime;
    /**
     * 上一次输出日志的时刻
     */
    private static String lastTimeText;

    /**
     * 解析时间
     *
     * @param timeInMills 时间戳
     * @return 格式化后的时间
     */
    static String formatTime(long timeInMills) {
        // Consecutive records in the same millisecond reuse the cached text and skip a
        // SimpleDateFormat call.
        if (timeInMills == lastTime) {
            return lastTimeText;
        } else {
            cachedDate.setTime(timeInMills);
            lastTime = timeInMills;
            lastTimeText = timestampFormat.format(cachedDate);
            return lastTimeText;
        }
    }

    /**
     * 格式化日志记录
     *
     * @param tag       日志tag
     * @param timestamp 时间戳
     * @param content   内容
     * @param e         异常
     * @return 日志记录，依次包含时间、tag 和内容
     */
    static String formatRecord(String tag, String timestamp, String content, Throwable e) {
        // Layout: timestamp, separator, tag, separator, content and CRLF; with a throwable, its
        // stack trace and another CRLF follow.
        StringBuilder builder = new StringBuilder();
        builder.append(timestamp);
        builder.append(StringDecoder.decode(""));
        builder.append(tag);
        builder.append(StringDecoder.decode(""));
        builder.append(content);
        builder.append("\r\n");
        if (e != null) {
            builder.append(Log.getStackTraceString(e));
            builder.append("\r\n");
        }
        return builder.toString();
    }
}
