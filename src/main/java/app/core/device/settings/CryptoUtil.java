/*
 * Turns byte arrays into text and decrypts data with a key and iv given as strings. decryptAes
 * takes the cipher transformation and key algorithm from StringDecoder, uses the UTF-8 bytes of
 * key and iv, and finishes in one doFinal call.
 */
package app.core.device.settings;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.dralefen.StringDecoder;

public final class CryptoUtil {
    /** The key bytes kept in the code, as text. */
    public static String xorToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] decryptAes(String iv, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), StringDecoder.decode("")),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
