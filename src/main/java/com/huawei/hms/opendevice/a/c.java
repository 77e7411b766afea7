/*
 * Converts between byte arrays and hex strings. The encoder writes two lowercase digits per byte,
 * and the decoder upper-cases its input first, so it accepts either case.
 */
package com.huawei.hms.opendevice.a;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class c {
    public static String a(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff"; single digits get a
            // leading zero, so 10 becomes "0a".
            String hexStr = Integer.toHexString(data[i] & 0xFF);
            if (hexStr.length() == 1) {
                sb.append('0');
            }
            sb.append(hexStr);
        }
        return sb.toString();
    }

    public static byte[] a(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }

        String hexString = hex.toUpperCase(Locale.ENGLISH);
        // Each byte takes two characters, and an odd final character is dropped, so "ABC" yields
        // one byte.
        int size = hexString.length() / 2;
        byte[] bytes = new byte[size];
        try {
            byte[] hexBytes = hexString.getBytes(StringDecoder.decode(""));
            for (int i = 0; i < bytes.length; i++) {
                // The first character of each pair gives the upper four bits and the second gives
                // the lower four; the shift leaves the low bits zero, so the XOR merges the two.
                byte one = (byte) (Byte.decode(StringDecoder.decode("") + new String(new byte[] {hexBytes[2 * i]}, StringDecoder.decode("")))
                        .byteValue() << 4);
                byte two = Byte
                        .decode(StringDecoder.decode("") + new String(new byte[] {hexBytes[2 * i + 1]}, StringDecoder.decode("")))
                        .byteValue();
                bytes[i] = (byte) (one ^ two);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
        return bytes;
    }

}
