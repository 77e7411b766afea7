/*
 * Maps each tab type string from the tab setting to a title and to its selected and unselected
 * icons. getInstanceByType finds a constant by scanning all of them in declaration order.
 */
package com.dralefen.ui.main.home.tab;

import com.mkbb.bbkm.R;

/**
 * 首页底部Tab：配置中的类型、标题和图标
 */
public enum MainTabType {
    /**
     * Arguments in order: the type key as it appears in the setting, the title, the selected icon
     * and the unselected icon.
     */
    Home("home", "首页", R.drawable.main_tab_home_select, R.drawable.main_tab_home_normal),
    Live("live", "直播", R.drawable.main_tab_live_select, R.drawable.main_tab_live_normal),
    Message("message", "消息", R.drawable.main_tab_message_select, R.drawable.main_tab_message_normal),
    Personal("personal", "我的", R.drawable.main_tab_personal_select, R.drawable.main_tab_personal_normal),
    Private("private", "私密", R.drawable.main_tab_private_select, R.drawable.main_tab_private_normal);

    private final String type;
    private final String name;
    private final int selectImageResId;
    private final int unSelectImageResId;

    MainTabType(String type, String name, int selectImageResId, int unSelectImageResId) {
        this.type = type;
        this.name = name;
        this.selectImageResId = selectImageResId;
        this.unSelectImageResId = unSelectImageResId;
    }

    /**
     * Matching is exact and case-sensitive. An unknown type returns null, and so does a null type
     * because equals(null) is false, so callers must check the result before using it.
     */
    public static MainTabType getInstanceByType(String type) {
        for (MainTabType tabType : values()) {
            if (tabType.type.equals(type)) {
                return tabType;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSelectImageResId() {
        return selectImageResId;
    }

    public int getUnSelectImageResId() {
        return unSelectImageResId;
    }
}
