/*
 * Lists the three sub-tabs of the home tab, each with a type key and a display name;
 * getInstanceByType turns a key back into its tab.
 */
package com.dralefen.main.business.home;

/**
 * 首页Tab下的子Tab：交友、私密、发现
 */
public enum HomeTabType {
    MakeFriend("makefriend", "交友"),
    Private("private", "私密"),
    Discover("discover", "发现");

    private final String type;
    private final String name;

    HomeTabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public static HomeTabType getInstanceByType(String type) {
        for (HomeTabType tabType : values()) {
            if (tabType.type.equals(type)) {
                return tabType;
            }
        }
        // No match, including a null type, returns null, so callers must check the result.
        return null;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
