/*
 * Stateless helpers for display and text: a clamped share percentage, duration and large-count
 * formatting, matching and stripping filter words from the list in AppInitManager's init data, a
 * Base64 HMAC digest, and a navigation-bar height read through reflection.
 */
package com.evdedex.utils;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    /**
     * Gives male's share of the total, clamped to 20–80. Equal counts, including both zero, give
     * 50, and a zero on one side hits a bound. For example, 1 and 9 gives 10, which is raised to
     * 20; 3 and 1 gives 300/4 = 75.
     */
    public static int calculatePercent(int male, int female) {
        if (male == female) return 50;
        if (male == 0) return 20;
        if (female == 0) return 80;
        int percent = male * 100 / (male + female);
        if (percent < 20) percent = 20;
        if (percent > 80) percent = 80;
        return percent;
    }

    /**
     * Chooses one of three patterns by size: seconds only under 60, minutes and seconds under
     * 3600, otherwise hours, minutes and seconds; 3725 gives 1, 2 and 5.
     */
    public static String formatDuration(long seconds) {
        StringBuilder formattedTime = new StringBuilder();
        if (seconds < 60) {
            formattedTime = new StringBuilder(String.format(StringDecoder.decode(""), seconds % 60));
        } else if (seconds < 3600) {
            formattedTime = new StringBuilder(String.format(StringDecoder.decode(""), seconds / 60, seconds % 60));
        } else {
            formattedTime = new StringBuilder(String.format(StringDecoder.decode(""), seconds / 3600, seconds % 3600 / 60, seconds % 60));
        }
        return formattedTime.toString();
    }

    //检查文本中是否包含屏蔽词
    public static boolean containsFilterWord(String text) {
        // A null list means no filtering and returns false; otherwise the first entry found as a
        // substring returns true.
        List<String> filterList = AppInitManager.getInstance().getAppInitData().getFilter();
        if (filterList == null) {
            return false;
        }
        for (int i = 0; i < filterList.size(); i++) {
            if (text.contains(filterList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Negatives give a fixed string and values below 10000 give plain digits. Larger values are
     * divided by 10000, cut to digit decimals with RoundingMode.DOWN, and given a suffix; for
     * example, 123456 with digit 1 gives 12.3456, which becomes 12.3.
     */
    public static String formatCount(int count, int digit) {
        if (count < 0) {
            return StringDecoder.decode("");
        } else if (count < 10000) {
            return count + "";
        } else if (count >= 10000) {
            BigDecimal bigDecimal = new BigDecimal(count / 10000.0).setScale(digit, RoundingMode.DOWN);
            double value = bigDecimal.doubleValue();
            return value + StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }

    }

    /**
     * Each entry is replaced at every place it occurs, in list order, so an earlier replacement
     * can create or remove a match for a later entry.
     */
    public static String removeFilterWords(String text) {
        List<String> filterList = AppInitManager.getInstance().getAppInitData().getFilter();
        if (filterList == null) {
            return text;
        }
        for (int i = 0; i < filterList.size(); i++) {
            if (text.contains(filterList.get(i))) {
                text = text.replace(filterList.get(i), StringDecoder.decode(""));
            }
        }
        return text;

    }

    /**
     * The algorithm and charset names come from StringDecoder. Any failure, such as an unknown
     * algorithm or charset, is logged and leaves digest as the empty string that is returned.
     */
    public static String hmac(String message, String secret) {
        String digest = "";
        try {
            Mac mac = Mac.getInstance(StringDecoder.decode(""));
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(StringDecoder.decode("")), mac.getAlgorithm());
            mac.init(secret_key);
            byte[] hash = mac.doFinal(message.getBytes(StringDecoder.decode("")));
            digest = base64Encode(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }


    /**
     * Base64.DEFAULT adds line breaks, including one at the end, so the result carries a trailing
     * newline.
     */
    public static String base64Encode(byte[] str) {
        try {
            byte[] base64encodedBytes = Base64.encode(str, Base64.DEFAULT);
            return new String(base64encodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the full display height minus the usable height; for example, 2400 total and 2280
     * usable gives 120. If the reflective call throws, the method stays at 0.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics point = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {

            // Looks up a class and method by name and invokes the method on the display, so that
            // point is filled with the full metrics whose heightPixels is read next.
            Class.forName(StringDecoder.decode("")).getMethod(StringDecoder.decode(""),
                    DisplayMetrics.class).invoke(display, point);

            int totalHeight = point.heightPixels;
            int acrtiveHeight = windowManager.getDefaultDisplay().getHeight();
            navigationBarHeight = totalHeight - acrtiveHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }
}
