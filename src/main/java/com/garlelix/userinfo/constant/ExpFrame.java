/*
 * Catalogue of level-reward images, each paired with the level range label shown with it. The 32
 * constants form five groups by name prefix. Entry effects, level badges and head frames cover
 * Lv.1 to Lv.35 in seven bands, mounts stop at Lv.26-30, and chat frames start at Lv.11-15. Only
 * the prefix separates the groups, so a screen showing one group has to pick those constants
 * itself.
 */
package com.garlelix.userinfo.constant;

import com.garlelix.userinfo.R;

/**
 * 等级特权: 各等级段的进场特效、等级标识、座驾、头像框、聊天框
 */
public enum ExpFrame {
    ENTER_1_5(R.mipmap.userinfo_exp_enter_1_5, "Lv.1-5"),
    ENTER_6_10(R.mipmap.userinfo_exp_enter_6_10, "Lv.6-10"),
    ENTER_11_15(R.mipmap.userinfo_exp_enter_11_15, "Lv.11-15"),
    ENTER_16_20(R.mipmap.userinfo_exp_enter_16_20, "Lv.16-20"),
    ENTER_21_25(R.mipmap.userinfo_exp_enter_21_25, "Lv.21-25"),
    ENTER_26_30(R.mipmap.userinfo_exp_enter_26_30, "Lv.26-30"),
    ENTER_31_35(R.mipmap.userinfo_exp_enter_31_35, "Lv.31-35"),
    LEVEL_1_5(R.mipmap.userinfo_exp_level_1_5, "Lv.1-5"),
    LEVEL_6_10(R.mipmap.userinfo_exp_level_6_10, "Lv.6-10"),
    LEVEL_11_15(R.mipmap.userinfo_exp_level_11_15, "Lv.11-15"),
    LEVEL_16_20(R.mipmap.userinfo_exp_level_16_20, "Lv.16-20"),
    LEVEL_21_25(R.mipmap.userinfo_exp_level_21_25, "Lv.21-25"),
    LEVEL_26_30(R.mipmap.userinfo_exp_level_26_30, "Lv.26-30"),
    LEVEL_31_35(R.mipmap.userinfo_exp_level_31_35, "Lv.31-35"),
    /**
     * Mounts have six bands; there is no Lv.31-35 mount.
     */
    MOUNT_1_5(R.mipmap.userinfo_exp_mount_1_5, "Lv.1-5"),
    MOUNT_6_10(R.mipmap.userinfo_exp_mount_6_10, "Lv.6-10"),
    MOUNT_11_15(R.mipmap.userinfo_exp_mount_11_15, "Lv.11-15"),
    MOUNT_16_20(R.mipmap.userinfo_exp_mount_16_20, "Lv.16-20"),
    MOUNT_21_25(R.mipmap.userinfo_exp_mount_21_25, "Lv.21-25"),
    MOUNT_26_30(R.mipmap.userinfo_exp_mount_26_30, "Lv.26-30"),
    HEAD_FRAME_1_5(R.mipmap.userinfo_exp_head_frame_1_5, "Lv.1-5"),
    HEAD_FRAME_6_10(R.mipmap.userinfo_exp_head_frame_6_10, "Lv.6-10"),
    HEAD_FRAME_11_15(R.mipmap.userinfo_exp_head_frame_11_15, "Lv.11-15"),
    HEAD_FRAME_16_20(R.mipmap.userinfo_exp_head_frame_16_20, "Lv.16-20"),
    HEAD_FRAME_21_25(R.mipmap.userinfo_exp_head_frame_21_25, "Lv.21-25"),
    HEAD_FRAME_26_30(R.mipmap.userinfo_exp_head_frame_26_30, "Lv.26-30"),
    HEAD_FRAME_31_35(R.mipmap.userinfo_exp_head_frame_31_35, "Lv.31-35"),
    /**
     * Chat frames begin at Lv.11-15; levels 1 to 10 have none.
     */
    CHAT_FRAME_11_15(R.mipmap.userinfo_exp_chat_frame_11_15, "Lv.11-15"),
    CHAT_FRAME_16_20(R.mipmap.userinfo_exp_chat_frame_16_20, "Lv.16-20"),
    CHAT_FRAME_21_25(R.mipmap.userinfo_exp_chat_frame_21_25, "Lv.21-25"),
    CHAT_FRAME_26_30(R.mipmap.userinfo_exp_chat_frame_26_30, "Lv.26-30"),
    CHAT_FRAME_31_35(R.mipmap.userinfo_exp_chat_frame_31_35, "Lv.31-35");

    /**
     * Drawable id from R.mipmap to display for this reward.
     */
    private final int resId;
    /**
     * Display label only, such as "Lv.6-10". It is not parsed into numbers here, and several
     * constants share the same text.
     */
    private final String levelRange;

    ExpFrame(int resId, String levelRange) {
        this.resId = resId;
        this.levelRange = levelRange;
    }

    public int getResId() {
        return resId;
    }

    public String getLevelRange() {
        return levelRange;
    }
}
