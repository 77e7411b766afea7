/*
 * Formats timestamps, durations and relative day labels with SimpleDateFormat and Calendar in the
 * default locale and time zone. formatRelativeTime builds midnight boundaries for today, yesterday
 * and the day before. For older dates it falls back to isSameWeek and getWeekdayName, and in
 * simple mode it uses getTimeOfDayPrefix. formatDuration builds its fields with prefixSingleDigit.
 */
package com.netease.nimlib.util;

import com.dralefen.StringDecoder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /***
     * 获取当前系统1970至今的毫秒
     * @return
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /***
     * 获取当前时间
     */
    public static String getCurrentDateString() {
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        Date date = new Date();
        return df.format(date);
    }

    public static String formatTime(long time) {
        return formatTime(time, StringDecoder.decode(""));
    }

    /**
     * 格式化时间
     *
     * @param time 毫秒
     */
    public static String formatTime(long time, String format) {
        Date curDate = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(curDate);
    }

    /***
     * 格式化得到星期的名字
     * @param date
     * @return
     */
    public static String getWeekdayName(Date date) {
        String[] weekDays = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index is 0 to 6
        // and entry 0 of the array is used for Sunday.
        int i = (cal.get(Calendar.DAY_OF_WEEK) - 1);

        return weekDays[i];
    }

    /**
     * 格式化相对时间
     *
     * @param simple 简略模式，若为true, 当天以外只返回日期部分 <br/>
     */
    public static String formatRelativeTime(long time, boolean simple) {
        Date date = new Date(time);
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        // Clearing the time fields of the current moment gives local midnight today; yesterday and
        // the day before are taken as 24-hour steps back from it.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date todayDay = cal.getTime();
        Date yesterday = new Date(todayDay.getTime() - 3600 * 24 * 1000);
        Date beforeYesterday = new Date(yesterday.getTime() - 3600 * 24 * 1000);

        String datePrefix;
        // Four ranges pick the prefix: at or after today's midnight (future times included), from
        // yesterday's midnight, from the day before's midnight, and anything older. The oldest
        // range shows a weekday name within the same week and a formatted date otherwise.
        if (date.before(todayDay))// 之前的时间直接显示日期
        {
            if (date.before(yesterday))// 更早的
            {
                if (date.before(beforeYesterday)) {
                    if (isSameWeek(date, now))// 一周内
                    {
                        datePrefix = getWeekdayName(date);
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
                        datePrefix = format.format(date);
                    }
                } else {
                    datePrefix = StringDecoder.decode("");
                }
            } else {
                datePrefix = StringDecoder.decode("");
            }
        } else {
            datePrefix = StringDecoder.decode("");
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        String timeSuffix = sdf1.format(date);

        if (simple) {
            // 简单模式
            String simpleTimeDisplay = datePrefix;
            // In simple mode only today's times are replaced by the time-of-day label; earlier
            // dates return the date prefix alone, without the time part.
            if (!date.before(todayDay)) {
                simpleTimeDisplay = getTimeOfDayPrefix(date);
            }
            return simpleTimeDisplay;
        } else {
            return datePrefix + " " + timeSuffix;
        }
    }

    /**
     * 毫秒转秒
     */
    public static long toSeconds(long milliseconds) {
        BigDecimal bigDecimal = new BigDecimal(milliseconds / 1000.0);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1500 ms gives 1.5 and rounds to 2, while
        // 1499 ms gives 1; the result passes through intValue before widening back to long.
        BigDecimal roundData = bigDecimal.setScale(0, 4);

        return roundData.intValue();
    }

    /***
     * 转换int数字为字符串，0到9之间的数字前面加前缀
     * @param n
     * @return
     */
    public static String prefixSingleDigit(int n) {
        // Only values 0 to 9 get the prefix; negatives and numbers of two or more digits are
        // returned as plain decimal text, e.g. 12 gives "12".
        return (n >= 0) && (n < 10) ? (StringDecoder.decode("") + Integer.toString(n)) : ("" + n);
    }

    public static String getTimeOfDayPrefix(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        SimpleDateFormat am = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        SimpleDateFormat pm = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

        String suffix = "";
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is always 0 to 23, so exactly one band matches. The first two bands use the
        // am formatter and the last two the pm formatter, each with its own label in front.
        if ((hourOfDay >= 0) && (hourOfDay < 5)) {
            suffix = StringDecoder.decode("") + am.format(date);
        } else if ((hourOfDay >= 5) && (hourOfDay < 12)) {
            suffix = StringDecoder.decode("") + am.format(date);
        } else if ((hourOfDay >= 12) && (hourOfDay < 18)) {
            suffix = StringDecoder.decode("") + pm.format(date);
        } else if ((hourOfDay >= 18) && (hourOfDay < 24)) {
            suffix = StringDecoder.decode("") + pm.format(date);
        }
        return suffix;
    }

    /***
     * 两个时间是否在同一个星期内
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(date1);
        c2.setTime(date2);

        int subYear = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (subYear == 0) {
            if (c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }
        // 12月最后一周和一月第一周
        else if (1 == subYear && 11 == c2.get(Calendar.MONTH)) {
            if (c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if (-1 == subYear && 11 == c1.get(Calendar.MONTH)) {
            if (c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 格式化时间时长
     *
     * @param seconds 传入的时间为秒数
     */
    public static String formatDuration(int seconds) {
        // Zero and negative durations return a fixed string instead of a formatted time.
        if (seconds <= 0) {
            return StringDecoder.decode("");
        }

        String time;

        int minutesInTotal = seconds / 60;
        // Under one hour only minutes and seconds are shown: 125 seconds gives minutesInTotal 2
        // and secondsLeft 5.
        if (minutesInTotal < 60) {
            int secondsLeft = seconds % 60;
            time = DateUtils.prefixSingleDigit(minutesInTotal) + StringDecoder.decode("") + DateUtils.prefixSingleDigit(secondsLeft);
        } else {
            int hoursLeft = minutesInTotal / 60;

            // 小时的长度不超过2位
            if (hoursLeft > 99) {
                return StringDecoder.decode("");
            }

            int minutesLeft = minutesInTotal % 60;
            // For 3725 seconds: minutesInTotal 62, hoursLeft 1, minutesLeft 2, and secondsLeft
            // 3725 - 3600 - 120 = 5.
            int secondsLeft = seconds - hoursLeft * 3600 - minutesLeft * 60;
            time = DateUtils.prefixSingleDigit(hoursLeft)
                    + StringDecoder.decode("")
                    + DateUtils.prefixSingleDigit(minutesLeft)
                    + StringDecoder.decode("")
                    + DateUtils.prefixSingleDigit(secondsLeft);
        }

        return time;
    }
}
