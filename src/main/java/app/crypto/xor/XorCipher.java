/*
 * Decrypts text by Base64-decoding it, XORing the bytes with the key and reading the result as
 * UTF-8. If UTF-8 is reported unsupported, the fallback repeats the work and uses the platform
 * charset.
 */
package app.crypto.xor;

import java.io.UnsupportedEncodingException;

import app.codec.Base64Codec;
import app.crypto.Cipher2;

public final class XorCipher implements Cipher2 {
    public String decrypt(String encryptedChunk, String key) {
        String result;
        try {
            byte[] bytes = Base64Codec.decode(encryptedChunk);
            xor(bytes, key);
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            byte[] bytes = Base64Codec.decode(encryptedChunk);
            xor(bytes, key);
            result = new String(bytes);
        }
        return result;
    }
    /**
     * Changes the array in place and returns the same array. The key index wraps, so 5 bytes with
     * a 2-character key use key characters 0,1,0,1,0. The key must be non-empty when the input is
     * non-empty, because charAt would then throw.
     */
    private static byte[] xor(byte[] input, String mKey) {
        int len = input.length;
        int mKeyLen = mKey.length();
        int i = 0;
        int j = 0;
        while (i < len) {
            if (j >= mKeyLen) {
                j = 0;
            }
            input[i] = (byte) (input[i] ^mKey.charAt(j));
            i++;
            j++;
        }
        return input;
    }
}
