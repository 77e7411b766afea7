/*
 * Three home tabs, each with a type key and a display name. Lookups scan values() in declaration
 * order and return the first match, or null when nothing matches.
 */
package com.galdalia.makefriend.constant;

/**
 * 首页交友的页签
 */
public enum HomeTab {
    RECOMMEND("recommend", "推荐"),
    NEW("new", "新人"),
    FOCUS("focus", "关注");

    private final String type;
    private final String name;

    HomeTab(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static HomeTab getInstanceByType(String type) {
        for (HomeTab tab : values()) {
            // equals is called on the tab's own field, so a null argument returns null instead of
            // throwing.
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    public static HomeTab getInstanceByName(String name) {
        for (HomeTab tab : values()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
