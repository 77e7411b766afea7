// Stand-in for the NetEase IM SDK public API (not served in a usable version): who may edit the team extension (values numbered locally).
package com.netease.nimlib.sdk.team.constant;

public enum TeamExtensionUpdateModeEnum {
    Manager,
    All;

    public int getValue() {
        return ordinal();
    }

    public static TeamExtensionUpdateModeEnum typeOfValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
