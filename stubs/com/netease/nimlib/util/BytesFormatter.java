// Stand-in for the NetEase IM SDK internals (not served): formats a digest as lower-case hex.
package com.netease.nimlib.util;

public final class BytesFormatter {
    public static String format(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }
}
