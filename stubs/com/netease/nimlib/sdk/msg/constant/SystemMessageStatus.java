// Stand-in for the NetEase IM SDK public API (not served in a usable version): state of a system message (a request to handle).
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageStatus {
    init(0),
    passed(1),
    declined(2),
    ignored(3),
    expired(4);

    private final int value;

    SystemMessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SystemMessageStatus statusOfValue(int value) {
        for (SystemMessageStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return init;
    }
}
