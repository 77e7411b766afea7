// Stand-in for the NetEase IM SDK public API (not served in a usable version): kind of team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal(0),
    Advanced(1);

    private final int value;

    TeamTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TeamTypeEnum typeOfValue(int value) {
        return value == 1 ? Advanced : Normal;
    }
}
