// Stand-in for the NetEase IM SDK public API (not served in a usable version): kind of a real-time session's tunnel
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    UNDEFINED(-1),
    AUDIO(1),
    DATA(2);

    private final int value;

    RTSTunnelType(int value) {
        this.value = value;
    }

    public static RTSTunnelType typeOfValue(int value) {
        for (RTSTunnelType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNDEFINED;
    }
}
