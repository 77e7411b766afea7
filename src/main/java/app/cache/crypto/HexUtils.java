/*
 * Converts bytes to lowercase hex and back, and fills arrays from SecureRandom; HashUtils and
 * HmacSigner print their results with toHex.
 */
package app.cache.crypto;

import android.text.TextUtils;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.security.SecureRandom;
import java.util.Locale;

public abstract class HexUtils {

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    private static byte hexValue(char ch) {
        return (byte) StringDecoder.decode("").indexOf(ch);
    }

    // 生成一定长度的随机的hex
    static String randomHex(int size) {
        // Each byte yields two characters, so size 8 gives 16 characters; size 0 reaches toHex's
        // empty case and returns "".
        SecureRandom random = new SecureRandom();
        byte[] rand = new byte[size];
        random.nextBytes(rand);
        return HexUtils.toHex(rand);
    }

    static String toHex(byte[] bytes) {
        if (null == bytes || bytes.length == 0) {
            Log2.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // Masking before the shift stops a negative byte from sign-extending: 0xA7 (-89) gives
            // left 10 and right 7, written as "a7".
            int left = (value & 0xF0) >> 4;
            int right = value & 0x0F;
            sb.append(HEX_CHARS[left]);
            sb.append(HEX_CHARS[right]);
        }
        return sb.toString();
    }

    static byte[] randomKey() {
        final SecureRandom random = new SecureRandom();
        int bytes = 16;
        final byte[] rand = new byte[bytes];
        random.nextBytes(rand);
        return rand;
    }

    static byte[] fromHex(String src) {
        if (TextUtils.isEmpty(src)) return new byte[0];
        // Upper-casing with a fixed locale keeps the lookup independent of the device locale.
        src = src.toUpperCase(Locale.ENGLISH);
        // Integer division reads the characters in pairs, so an odd trailing character is ignored
        // and "abc" yields one byte.
        int len = src.length() / 2;
        char[] chars = src.toCharArray();
        byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (hexValue(chars[pos]) << 4 | hexValue(chars[pos + 1]));
        }
        return bytes;
    }

}
