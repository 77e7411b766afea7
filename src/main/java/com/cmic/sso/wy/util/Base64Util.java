/*
 * Encodes bytes to Base64-style text and decodes it back. The output alphabet and the strings
 * appended after a short tail come from StringDecoder. encode packs each three input bytes into a
 * 24-bit int and emits four 6-bit alphabet lookups, adding a space after every 15 groups, then
 * handles a one- or two-byte tail. decode runs the string through decodeInto, which skips
 * whitespace, maps characters with charToIndex and writes up to three bytes per four-character
 * group into a ByteArrayOutputStream.
 */
package com.cmic.sso.wy.util;

import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    private static final char[] ALPHABET = StringDecoder.decode("").toCharArray();

    public Base64Util() {
    }

    public static String encode(byte[] in) {
        int iLen = in.length;
        // This is only a starting capacity; the real length is four characters per three bytes
        // plus spaces, and StringBuffer grows as needed.
        int oDataLen = iLen * 3 / 2;
        StringBuffer out = new StringBuffer(oDataLen);
        int ip = 0;
        int groups = 0;

        // Loops while at least three bytes remain. For example, with 7 input bytes rows is 4, so
        // groups start at 0 and 3 and one byte is left for the tail.
        for(int rows = iLen - 3; ip <= rows; ) {
            int i0 = in[ip] & 255;
            int i1 = in[ip + 1] & 255;
            int i2 = in[ip + 2] & 255;
            // Example: bytes 0x4D 0x61 0x6E pack to 0x4D616E. Shifting by 18, 12, 6 and 0 and
            // masking with 63 gives indices 19, 22, 5 and 46.
            int reuse = i0 << 16 | i1 << 8 | i2;
            out.append(ALPHABET[reuse >> 18 & 63]);
            out.append(ALPHABET[reuse >> 12 & 63]);
            out.append(ALPHABET[reuse >> 6 & 63]);
            out.append(ALPHABET[reuse & 63]);
            ip += 3;
            // a space after every 15 encoded groups
            if(groups++ >= 14) {
                groups = 0;
                out.append(" ");
            }
        }

        int ip1;
        ip1 = 0 + iLen;
        int first;
        int second;
        // Two leftover bytes fill the top 16 bits, which yields three real characters, then one
        // StringDecoder string closes the group.
        if(ip == ip1 - 2) {
            first = in[ip] & 255;
            ++ip;
            second = in[ip] & 255;
            first = first << 16 | second << 8;
            out.append(ALPHABET[first >> 18 & 63]);
            out.append(ALPHABET[first >> 12 & 63]);
            out.append(ALPHABET[first >> 6 & 63]);
            out.append(StringDecoder.decode(""));
        } else if(ip == ip1 - 1) {
            first = (in[ip] & 255) << 16;
            out.append(ALPHABET[first >> 18 & 63]);
            out.append(ALPHABET[first >> 12 & 63]);
            out.append(StringDecoder.decode(""));
        }

        return out.toString();
    }

    /**
     * Uses fixed ASCII ranges, not ALPHABET: 'A'-'Z' map to 0-25, 'a'-'z' to 26-51, '0'-'9' to
     * 52-61, '+' to 62 and '/' to 63. '=' maps to 0, so padding adds no bits. Any other character
     * throws RuntimeException.
     */
    private static int charToIndex(char c) {
        if(c >= 65 && c <= 90) {
            return c - 65;
        } else if(c >= 97 && c <= 122) {
            return c - 97 + 26;
        } else if(c >= 48 && c <= 57) {
            return c - 48 + 26 + 26;
        } else {
            switch(c) {
            case 43:
                return 62;
            case 47:
                return 63;
            case 61:
                return 0;
            default:
                throw new RuntimeException(StringDecoder.decode("") + c);
            }
        }
    }

    /**
     * An empty or all-whitespace string yields an empty array. Unknown characters throw from
     * charToIndex. A last group shorter than four characters throws
     * StringIndexOutOfBoundsException from charAt.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            decodeInto(s, bout);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] result = bout.toByteArray();

        try {
            bout.close();
        } catch (IOException e) {
            System.err.println(StringDecoder.decode("") + e.toString());
        }

        return result;
    }

    private static void decodeInto(String base64, OutputStream w) throws IOException {
        int len = base64.length();
        int dataLen = 0;

        while(true) {
            // skip whitespace between groups
            while(dataLen < len && base64.charAt(dataLen) <= 32) {
                ++dataLen;
            }

            if(dataLen == len) {
                return;
            }

            int i = (charToIndex(base64.charAt(dataLen)) << 18) + (charToIndex(base64.charAt(dataLen + 1)) << 12) + (charToIndex(base64.charAt(dataLen + 2)) << 6) + charToIndex(base64.charAt(dataLen + 3));
            w.write(i >> 16 & 255);
            // '=' (61) in the third slot means only one byte is real, so decoding stops after the
            // first write; '=' in the fourth slot stops after two. Any text after a padded group
            // is ignored.
            if(base64.charAt(dataLen + 2) == 61) {
                return;
            }
            w.write(i >> 8 & 255);
            if(base64.charAt(dataLen + 3) == 61) {
                return;
            }
            w.write(i & 255);
            dataLen += 4;
        }
    }
}
