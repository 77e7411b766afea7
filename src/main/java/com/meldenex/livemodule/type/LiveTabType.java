package com.meldenex.livemodule.type;

import com.dralefen.StringDecoder;

/**
 * The sub-tabs of the Live tab, by the type the app config names them with.
 */
public enum LiveTabType {
    FOCUS(StringDecoder.decode(""), StringDecoder.decode("")),
    RECOMMEND(StringDecoder.decode(""), StringDecoder.decode("")),
    NEW(StringDecoder.decode(""), StringDecoder.decode(""));

    private final String type;
    private final String name;

    LiveTabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The tab of a config type, or null for a type this version doesn't know. */
    public static LiveTabType getInstanceByType(String type) {
        for (LiveTabType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
