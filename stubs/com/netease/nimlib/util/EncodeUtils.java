// Stand-in for the NetEase IM SDK internals (not served): Base64 text to bytes.
package com.netease.nimlib.util;

import android.util.Base64;

public final class EncodeUtils {
    public static byte[] decodeToBytes(String text) {
        try {
            return text == null ? null : Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
