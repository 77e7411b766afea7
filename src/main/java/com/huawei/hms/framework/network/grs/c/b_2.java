/*
 * Produces a lowercase hex digest of a string and a partly masked copy of a string. a(String)
 * encodes the text with a fixed charset, digests the bytes with a fixed algorithm and hex-encodes
 * the result. b(String) replaces alternating characters that match a compiled pattern.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class b_2 {
    private static final String a = "";
    private static final Pattern b = Pattern.compile(StringDecoder.decode(""));

    public static String a(String text) {
        return a(text, StringDecoder.decode(""));
    }

    /**
     * Logs a warning and returns null if the charset or the algorithm is unavailable; a null text
     * would throw from getBytes.
     */
    private static String a(String text, String algorithm) {
        try {
            byte[] bytes = text.getBytes(StringDecoder.decode(""));
            try {
                return a(MessageDigest.getInstance(algorithm).digest(bytes));
            } catch (NoSuchAlgorithmException e) {
                Logger.w(a, StringDecoder.decode(""));
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            Logger.w(a, StringDecoder.decode(""));
            return null;
        }
    }

    private static String a(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps negative bytes into 0 to 255; for example, byte -1 gives ff.
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Single-digit hex strings, such as a for byte 10, get a fixed prefix appended before
            // them.
            if (hexString.length() == 1) {
                stringBuffer.append(StringDecoder.decode(""));
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    /**
     * Null or empty text is returned unchanged, and a single character becomes the mask whether or
     * not it matches the pattern.
     */
    public static String b(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String mask = StringDecoder.decode("");
        if (text.length() == 1) {
            return mask;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // count starts at 1 and advances only on matches, so the second, fourth and later
        // even-numbered matching characters are masked; if every character of abcd matched, b and
        // d would be replaced.
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            // Appending an empty string turns the char into a one-character String for the
            // matcher.
            String character = text.charAt(i) + "";
            if (b.matcher(character).matches()) {
                // every second matching character is replaced by the mask
                if (count % 2 == 0) {
                    character = mask;
                }
                count++;
            }
            stringBuffer.append(character);
        }
        return stringBuffer.toString();
    }
}
