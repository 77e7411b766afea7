/*
 * Two in-place helpers for byte arrays: one reverses a range between two indices, the other XORs
 * every byte with a key that repeats cyclically.
 */
package com.netease.neliveplayer.proxy.codec;

import static com.dralefen.StringDecoder.decode;

import com.netease.neliveplayer.util.log.AppLogger;

public final class ByteUtil {

    /**
     * Both start and end are inclusive; when start >= end nothing is swapped.
     */
    public static void reverseBytes(byte[] bytes, int start, int end) {
        for (int i = start, j = end; i < j; i++, j--) {
            byte temp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = temp;
        }
    }

    public static void xorWithKey(byte[] bytes, byte[] key) {
        AppLogger.info(decode(""), new StringBuilder(decode("")).append(bytes.length).toString());
        if (key.length == 0) {
            return;
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
    }

}
