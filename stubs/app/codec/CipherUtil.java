// Stand-in for the Alipay SDK's preference cipher (not served): Triple-DES of stored values with a 24-character key, Base64 text.
package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.device.info.LogUtil;

public class CipherUtil {

    public static String encryptString(String key, String value, String name) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Throwable t) {
            LogUtil._log_warn(name, String.valueOf(t));
            return null;
        }
    }

    public static String decryptString(String key, String value, String name) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            LogUtil._log_warn(name, String.valueOf(t));
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }
}
