// Stand-in for the NetEase IM SDK public API (not served in a usable version): who may invite (values numbered locally).
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager,
    All;

    public int getValue() {
        return ordinal();
    }

    public static TeamInviteModeEnum typeOfValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
