// Stand-in for the NetEase IM SDK public API (not served in a usable version): a chat room member's type by its protocol value
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN(-2), GUEST(-1), NORMAL(0), CREATOR(1), ADMIN(2), ANONYMOUS(4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberType typeOfValue(int value) {
        for (MemberType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
