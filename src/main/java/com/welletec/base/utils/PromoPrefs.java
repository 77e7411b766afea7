/*
 * Reads and writes boolean and date flags in two preferences files through SpUtils. Setter and
 * getter pairs are matched by file and key, not by method name. For example, setVipPopupShown is
 * read back by isAnnounced, setPromoEnabled by isSplashHidden, markAnnounced by isDialogDismissed,
 * setDialogDismissed by isDailyShown, and setNoticeHidden by isPromoRead. clearPromoState empties
 * only the first file.
 */
package com.welletec.base.utils;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 共享首选项中的状态读写
 */
public class PromoPrefs {

    /**
     * The file wiped by clearPromoState.
     */
    private static final String FILE_USER = StringDecoder.decode("");

    private static final String KEY_DAILY_SHOWN = StringDecoder.decode("");

    private static final String KEY_PROMO_READ = StringDecoder.decode("");

    private static final String KEY_VIP_SHOWN = StringDecoder.decode("");

    private static final String KEY_LAST_DATE = StringDecoder.decode("");


    /**
     * Writes to the second file, where isSplashHidden reads this key; isAnnounced reads the same
     * key name from the other file.
     */
    public static void setPromoEnabled(Context context, boolean show) {
        SpUtils.putValue(context, FILE_PROMO, KEY_VIP_SHOWN, show);
    }

    /**
     * Like most getters here, it defaults to false when the value was never written.
     */
    public static boolean isPromoRead(Context context) {
        return SpUtils.getBoolean2(context, FILE_USER, KEY_PROMO_READ, false);
    }

    public static void setVipPopupShown(Context context, boolean shown) {
        SpUtils.putValue(context, FILE_USER, KEY_VIP_SHOWN, shown);
    }

    /**
     * Uses the same date pattern as isDateChanged, so both produce comparable strings.
     */
    public static void saveCurrentDate(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        String currentDate = formatter.format(new Date());
        SpUtils.putValue(context, FILE_USER, KEY_LAST_DATE, currentDate);
    }

    public static boolean isDailyShown(Context context) {
        return SpUtils.getBoolean2(context, FILE_USER, KEY_DAILY_SHOWN, false);
    }

    public static void setNoticeHidden(Context context, boolean hidden) {
        SpUtils.putValue(context, FILE_USER, KEY_PROMO_READ, hidden);
    }


    /**
     * Survives clearPromoState, so values here persist across that reset.
     */
    private static final String FILE_PROMO = StringDecoder.decode("");

    private static final String KEY_SPLASH = StringDecoder.decode("");


    public static boolean isDialogDismissed(Context context) {
        // Reads the value that markAnnounced writes.
        return SpUtils.getBoolean2(context, FILE_PROMO, KEY_NOTICE, false);
    }

    public static void setDialogDismissed(Context context, boolean dismissed) {
        SpUtils.putValue(context, FILE_USER, KEY_DAILY_SHOWN, dismissed);
    }

    public static boolean isDateChanged(Context context) {
        String lastDate = SpUtils.getString5(context, FILE_USER, KEY_LAST_DATE);
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
        String currentDate = formatter.format(new Date());
        // True when nothing has been saved yet or the saved date differs from today's.
        return !currentDate.equals(lastDate);
    }

    public static boolean markAnnounced(Context context) {
        // Returns whatever SpUtils.putValue reports for the write.
        return SpUtils.putValue(context, FILE_PROMO, KEY_NOTICE, Boolean.valueOf(true));
    }

    public static boolean isAnnounced(Context context) {
        return SpUtils.getBoolean2(context, FILE_USER, KEY_VIP_SHOWN, false);
    }


    private static final String KEY_NOTICE = StringDecoder.decode("");

    public static boolean isSplashEnabled(Context context) {
        // Defaults to true, so it stays enabled until explicitly set to false.
        return SpUtils.getBoolean2(context, FILE_PROMO, KEY_SPLASH, true);
    }

    public static void setSplashEnabled(Context context, boolean enabled) {
        SpUtils.putValue(context, FILE_PROMO, KEY_SPLASH, enabled);
    }

    public static boolean isSplashHidden(Context context) {
        return SpUtils.getBoolean2(context, FILE_PROMO, KEY_VIP_SHOWN, false);
    }

    public static void clearPromoState(Context context) {
        SpUtils.clear2(context, FILE_USER);
    }
}
