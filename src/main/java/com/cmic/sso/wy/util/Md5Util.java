/*
 * Hashes text or bytes with a MessageDigest whose algorithm name comes from StringDecoder, and
 * returns the digest as uppercase hex. Empty text, null bytes and any encoding or digest failure
 * all give null.
 */
package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.security.MessageDigest;

public class Md5Util {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public Md5Util() {
    }

    public static String md5String(String text) {
        if(TextUtils.isEmpty(text)) {
            return null;
        } else {
            byte[] bytes = null;

            try {
                bytes = text.getBytes(StringDecoder.decode(""));
            } catch (Exception e) {
                return null;
            }

            return md5Bytes(bytes);
        }
    }

    public static String md5Bytes(byte[] bytes) {
        if(bytes == null) {
            return null;
        } else {
            MessageDigest digest = null;

            try {
                digest = MessageDigest.getInstance(StringDecoder.decode(""));
                digest.reset();
                digest.update(bytes);
            } catch (Exception e) {
                return null;
            }

            byte[] md5bytes = digest.digest();
            return toHex(md5bytes);
        }
    }

    /**
     * Each byte becomes two characters, high nibble first. Byte 0xA5 (-91) gives 'A' then '5',
     * since >>> 4 followed by & 15 keeps bits 4-7 of the sign-extended value and & 15 alone keeps
     * bits 0-3.
     */
    private static String toHex(byte[] bytes) {
        if(bytes == null) {
            return null;
        } else {
            int nBytes = bytes.length;
            char[] result = new char[2 * nBytes];
            int tmp = 0;

            for(byte i : bytes) {
                result[tmp++] = HEX_DIGITS[i >>> 4 & 15];
                result[tmp++] = HEX_DIGITS[i & 15];
            }

            return new String(result);
        }
    }
}
