package com.galdalia.makefriend.layout;

import android.content.Context;

/**
 * 心动卡片的尺寸: 卡片层层缩小、下移的比例, 以及滑出多远算移开 (按屏幕宽度, init 时算出)
 */
public class LayoutHelper {
    /** 同时摆出的卡片数 */
    public static final int MAX_SHOW_COUNT = 4;
    /** 每往下一层缩小的比例 */
    public static final float SCALE_GAP = 0.1f;
    /** 每往下一层下移的比例(卡片高度) */
    public static final float TRANS_Y_GAP = 0.062f;
    /** 顶层卡片滑出这段距离(px)时, 下层卡片正好升到上一层 */
    public static int swipeDistance;

    public static void init(Context context) {
        swipeDistance = context.getResources().getDisplayMetrics().widthPixels / 2;
    }
}
