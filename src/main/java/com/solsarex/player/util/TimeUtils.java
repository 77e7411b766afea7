/*
 * Turns a count of seconds into a clock-style string, choosing a pattern with hours only when
 * there is at least one full hour.
 */
package com.solsarex.player.util;

import com.dralefen.StringDecoder;

import java.util.Locale;

public class TimeUtils {
    public static String formatTime(int totalSeconds) {
        // Example: 3725 gives seconds 5, minutes 62 % 60 = 2 and hours 1, so the three-value
        // pattern is used; 125 gives hours 0 and formats 2 and 5.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.getDefault(), StringDecoder.decode(""), hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), StringDecoder.decode(""), minutes, seconds);
        }
    }
}
