// Stand-in for the NetEase IM SDK internals (not served): bytes as a list of bit flags, lowest bit first.
package com.netease.nimlib.util;

public final class BitUtils {
    public static boolean[] toBooleanArray(byte[] bytes) {
        boolean[] flags = new boolean[bytes.length * 8];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = (bytes[i / 8] & (1 << (i % 8))) != 0;
        }
        return flags;
    }
}
