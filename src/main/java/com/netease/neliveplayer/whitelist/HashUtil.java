/*
 * Two helpers for the identifier that DeviceInfo builds: a reflective property lookup with fixed
 * decoded arguments, and a routine that hashes a string and renders the digest as lowercase hex.
 */
package com.netease.neliveplayer.whitelist;

import android.content.Context;

import com.dralefen.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    /**
     * Uses the same reflective call pattern as DeviceInfo.readSystemProperty, but both arguments
     * are fixed. Context is only null-checked: it returns null for a null context or for any
     * exception.
     */
    static String getSystemProperty(Context context) {
        if (context == null) {
            return null;
        }
        String systemProperty = null;
        try {
            Class cls = Class.forName(StringDecoder.decode(""));
            systemProperty = (String) cls.getMethod(
                    StringDecoder.decode(""),
                    String.class,
                    String.class
            ).invoke(
                    cls,
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
        } catch (Exception ignored) {
        }
        return systemProperty;
    }

    public static String md5(String str) {
        byte[] digest;
        try {
            // str.getBytes() uses the platform default charset, and a null str throws
            // NullPointerException. An unavailable algorithm is rethrown as an unchecked
            // RuntimeException.
            digest = MessageDigest.getInstance(StringDecoder.decode("")).digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringDecoder.decode(""), e);
        }
        // Each byte yields up to two hex characters, hence the doubled initial capacity.
        StringBuilder stringBuilder = new StringBuilder(digest.length << 1);
        for (byte b : digest) {
            // Masking with 255 maps a signed byte to 0..255; for example, byte -1 becomes 255,
            // which prints as ff. Values below 16 print as one digit, such as 10 printing as a, so
            // a decoded string is prepended to them first.
            int i = 255 & b;
            if (i < 16) {
                stringBuilder.append(StringDecoder.decode(""));
            }
            stringBuilder.append(Integer.toHexString(i));
        }
        return stringBuilder.toString();
    }
}
