// Stand-in for the China Mobile one-tap login SDK's hex encoder (not served).
package com.cmic.sso.wy.util;

public class HexEncoder {

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
