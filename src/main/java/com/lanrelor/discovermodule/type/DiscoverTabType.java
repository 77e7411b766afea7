/*
 * Tabs of the discover page, each with a key and a display name, found by a linear search on
 * either one.
 */
package com.lanrelor.discovermodule.type;

/**
 * 发现页的页签
 */
public enum DiscoverTabType {
    RECOMMEND("recommend", "推荐"),
    DYNAMIC("dynamic", "动态"),
    MYVIDEO("myvideo", "我的视频"),
    MYDYNAMIC("mydynamic", "我的动态");

    private final String type;
    private final String name;

    DiscoverTabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when no tab matches, including for a null key, since equals(null) is false.
     */
    public static DiscoverTabType getInstanceByType(String type) {
        for (DiscoverTabType tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The display name must match exactly, for example the name of RECOMMEND; anything else yields
     * null.
     */
    public static DiscoverTabType getInstanceByName(String name) {
        for (DiscoverTabType tab : values()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
