/*
 * Immutable pair of an icon resource id and a title, describing one way to raise the level, fixed
 * at construction.
 */
package com.garlelix.userinfo.business.level.bean;

/**
 * 等级提升方式: 图标和说明
 */
public class GradeBean {
    private final int iconRes;
    private final String title;

    public GradeBean(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
