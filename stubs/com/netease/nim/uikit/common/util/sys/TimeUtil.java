// Stand-in for the NetEase IM UIKit (not served): time formatting
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public class TimeUtil {
    public static long getSecondsByMilliseconds(long milliseconds) {
        return (long) Math.ceil(milliseconds / 1000.0);
    }

    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return hour > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
