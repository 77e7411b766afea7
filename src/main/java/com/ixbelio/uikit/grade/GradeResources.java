/*
 * Picks a level badge drawable from one of two four-entry tables, user or anchor, by level range.
 * Each of the other get methods resolves to getGradeBackground. Two bitmap helpers scale a
 * picture, or draw one bitmap centred on a copy of another.
 */
package com.ixbelio.uikit.grade;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixbelio.uikit.R;

/**
 * The badge background of a user or anchor level, by ranges of ten levels.
 */
public class GradeResources {
    private static final int[] USER = {R.drawable.base_user_lv1_10, R.drawable.base_user_lv11_20, R.drawable.base_user_lv21_30, R.drawable.base_user_lv31_35};
    private static final int[] ANCHOR = {R.drawable.uikit_anchor_lv1_10, R.drawable.uikit_anchor_lv11_20, R.drawable.uikit_anchor_lv21_30, R.drawable.uikit_anchor_lv31_35};

    public static int getGradeBackground(int level, boolean anchor) {
        // The ranges are up to 10, 11 to 20, 21 to 30, and above 30. For example, level 15 gives
        // index 1, a level of 0 or below gives 0, and anything over 30 gives 3.
        int range = level <= 10 ? 0 : level <= 20 ? 1 : level <= 30 ? 2 : 3;
        return anchor ? ANCHOR[range] : USER[range];
    }

    public static int getGradeBackground(int level, Boolean anchor) {
        // A null Boolean counts as false, so the user table is used.
        return getGradeBackground(level, anchor != null && anchor);
    }

    public static int getBackgroundRes(int level, boolean anchor) {
        return getGradeBackground(level, anchor);
    }

    public static int getLevelBackground(int level, boolean anchor) {
        return getGradeBackground(level, anchor);
    }

    public static int getGradeResId(int level, boolean anchor) {
        return getGradeBackground(level, anchor);
    }

    public static int getGradeBackgroundRes(int level, boolean anchor) {
        return getGradeBackground(level, anchor);
    }

    /** The badge with the level picture drawn over it. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap overlayBitmap(Bitmap background, Bitmap foreground) {
        // Drawing happens on a mutable copy, so the background bitmap itself is left unchanged.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // For a 100 by 40 background and a 60 by 20 foreground, the foreground is drawn at (20,
        // 10), which centres it.
        canvas.drawBitmap(foreground, (result.getWidth() - foreground.getWidth()) / 2f, (result.getHeight() - foreground.getHeight()) / 2f, null);
        return result;
    }
}
