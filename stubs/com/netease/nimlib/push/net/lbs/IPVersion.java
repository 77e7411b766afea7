// Stand-in for the NetEase IM SDK internals (not served): which IP family the link uses, kept by its number.
package com.netease.nimlib.push.net.lbs;

public enum IPVersion {
    IPV4(0), IPV6(1), ANY(2);

    private final int value;

    IPVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The family of the number, IPv4 for an unknown one. */
    public static IPVersion value(int value) {
        for (IPVersion v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return IPV4;
    }
}
