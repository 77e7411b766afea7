// Stand-in for the NetEase IM SDK public API (not served in a usable version): whether an account is a friend.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendRelationship {
    NOT_FRIEND(0),
    FRIEND(1);

    private final int value;

    FriendRelationship(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FriendRelationship typeOfValue(int value) {
        return value == 1 ? FRIEND : NOT_FRIEND;
    }
}
