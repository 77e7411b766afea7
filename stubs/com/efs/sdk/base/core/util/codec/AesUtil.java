// Stand-in for the EFS (UMeng APM) SDK AES helper (SDK rest not served): AES/CBC with the key's first 16 bytes as IV.
package com.efs.sdk.base.core.util.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    private static byte[] run(int mode, byte[] data, String secret) throws Exception {
        byte[] key = java.util.Arrays.copyOf(secret.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, String secret) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, secret);
    }

    public static byte[] decrypt(byte[] data, String secret) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, secret);
    }
}
