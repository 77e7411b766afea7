// Stand-in for the NetEase IM SDK public API (not served in a usable version): whether the team is muted (values numbered locally).
package com.netease.nimlib.sdk.team.constant;

public enum TeamAllMuteModeEnum {
    Cancel,
    MuteNormal,
    MuteALL;

    public int getValue() {
        return ordinal();
    }

    public static TeamAllMuteModeEnum typeOfValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
