/*
 * Two tabs, each pairing a type key with a display name, with linear lookups by either value that
 * return null when nothing matches.
 */
package com.syrevia.privatemodule.constant;

/**
 * 私密页的页签
 */
public enum TabType {
    RECOMMEND("recommend", "推荐"),
    VIDEO("video", "视频");

    private final String type;
    private final String name;

    TabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static TabType getInstanceByType(String type) {
        for (TabType tab : values()) {
            // The constant's field is the receiver of equals, so a null argument yields no match
            // and a null result instead of throwing.
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    public static TabType getInstanceByName(String name) {
        for (TabType tab : values()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
