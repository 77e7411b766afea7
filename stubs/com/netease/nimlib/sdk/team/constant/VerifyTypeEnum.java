// Stand-in for the NetEase IM SDK public API (not served in a usable version): how others may join a team (values numbered locally).
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free,
    Apply,
    Private;

    public int getValue() {
        return ordinal();
    }

    public static VerifyTypeEnum typeOfValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
