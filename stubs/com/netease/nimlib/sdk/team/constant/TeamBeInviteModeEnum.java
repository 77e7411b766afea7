// Stand-in for the NetEase IM SDK public API (not served in a usable version): whether invitees must agree (values numbered locally).
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NeedAuth,
    NoAuth;

    public int getValue() {
        return ordinal();
    }

    public static TeamBeInviteModeEnum typeOfValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
