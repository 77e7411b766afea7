/*
 * Turns timestamps into short day labels using the default time zone and locale.
 * formatRelativeTime compares a time against local midnight today and the two days before. If none
 * of those match, it uses isSameWeek and getWeekdayName for the current week, and a date pattern
 * for anything older. formatDayPart labels times from today by part of day. All label and pattern
 * text comes from StringDecoder.decode.
 */
package com.gartatia.tool;

import com.dralefen.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化时间，按天数来显示。
 */
public class DateFormatter {

    public static String getWeekdayName(Date date) {
        String[] weekdayNames = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Sunday
        // to index 0 and Saturday to index 6.
        return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 将时间戳转成格式化的时间。
     *
     * @param timeMillis 毫秒为单位的时间戳
     * @param dateOnly   true：只返回日期（今天则返回时段和时间）。false：日期时间都返回。
     */
    public static String formatRelativeTime(long timeMillis, boolean dateOnly) {
        Date then = new Date(timeMillis);
        Date now = new Date();

        String dayText;
        Calendar cal = Calendar.getInstance();
        // Clearing the time fields gives local midnight today; yesterday and beforeYes then each
        // step back a fixed 86,400,000 ms.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date today = cal.getTime();
        Date yesterday = new Date(today.getTime() - 86400000);
        Date beforeYes = new Date(yesterday.getTime() - 86400000);
        // 如果是今天
        if (!then.before(today)) {
            dayText = StringDecoder.decode("");
        }
        // 如果是昨天
        else if (!then.before(yesterday)) {
            dayText = StringDecoder.decode("");
        }
        // 如果是前天
        else if (!then.before(beforeYes)) {
            dayText = StringDecoder.decode("");
        }
        // 如果在本周
        else if (isSameWeek(then, now)) {
            dayText = getWeekdayName(then);
        }
        // 除此之外
        else {
            dayText = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(then);
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        String baseTime = sdf2.format(then);

        // 如果只返回日期就返回，否则会带有时间返回。
        if (dateOnly) {
            // With dateOnly, a time from today is shown by formatDayPart and older times get only
            // the day label; because the checks use !before, a time later than now also counts as
            // today.
            return !then.before(today) ? formatDayPart(then) : dayText;
        } else {
            return dayText + " " + baseTime;
        }
    }

    /**
     * 按小时所在的时段格式化日期的时间部分。
     */
    public static String formatDayPart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0 to 23, so the four ranges cover every hour: 0–4 and 5–11 use the first
        // pattern, 12–17 and 18–23 the second; 14:30, for example, takes the third branch.
        if (hour >= 0 && hour < 5) {
            return StringDecoder.decode("") + sdf.format(date);
        }
        else if (hour >= 5 && hour < 12) {
            return StringDecoder.decode("") + sdf.format(date);
        }
        else if (hour >= 12 && hour < 18) {
            return StringDecoder.decode("") + sdf2.format(date);
        }
        else if (hour >= 18 && hour < 24) {
            return StringDecoder.decode("") + sdf2.format(date);
        }

        return "";
    }

    /**
     * 是否在同一周
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar subCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        subCal.setTime(date1);
        cal.setTime(date2);
        int subYear = subCal.get(Calendar.YEAR);
        int year = cal.get(Calendar.YEAR);
        // Within one year only WEEK_OF_YEAR is compared. The other branches cover a week
        // straddling New Year, where Calendar can give late December days week 1: December week 1
        // against January week 1 of the next year returns true in either argument order.
        if (subYear - year == 0) {
            if (subCal.get(Calendar.WEEK_OF_YEAR) == cal.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (1 == subYear - year && 11 == cal.get(Calendar.MONTH)) {
            // 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
            if (subCal.get(Calendar.WEEK_OF_YEAR) == cal.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (-1 == subYear - year && 11 == subCal.get(Calendar.MONTH)) {
            if (subCal.get(Calendar.WEEK_OF_YEAR) == cal.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }
}
