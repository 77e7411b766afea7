// Stand-in for the China Mobile one-tap SDK (not served): bytes as lower-case hex text.
package com.cmic.sso.wy.util;

public class HexEncoder {
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
