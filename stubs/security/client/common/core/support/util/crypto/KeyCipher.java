// Stand-in for the Alipay device-fingerprint SDK (not served): encrypts stored values (AES, key derived from the SDK's storage key, which is hidden like its other strings).
package security.client.common.core.support.util.crypto;

import android.util.Base64;

import com.dralefen.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES-CBC keyed by the first 16 bytes of the key's SHA-256, output as Base64;
 * decrypt reverses it, returning null on any failure.
 */
public class KeyCipher {
    public static String decodeKey() {
        return StringDecoder.decode("");
    }

    public static String encrypt(String key, String value) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
