/*
 * Turns a string into a hex-encoded message digest. hash rejects null or blank input with null and
 * encodes the text to bytes. digest2 runs the digest over those bytes and hex-encodes the result
 * through HexEncoder. Encoding and algorithm errors are rethrown unchecked.
 */
package com.netease.neliveplayer.util.digest;

import com.dralefen.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 散列值计算类。
 */
public final class StringHasher {

    /**
     * 计算字符串的散列值。
     *
     * @param s 字符串数据
     * @return 计算的散列串，空串时返回 null。
     */
    public static String hash(String s) {
        // The trim means whitespace-only input such as "  " also yields null rather than a digest.
        if (s == null || s.trim().length() <= 0) {
            return null;
        }

        try {
            return digest2(s.getBytes(StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 计算字节数组的散列值。
     *
     * @param bytes 散列源数据
     * @return 字节数组的散列值
     */
    private static String digest2(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            md.update(bytes);
            return HexEncoder.toHexString(md.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

}
