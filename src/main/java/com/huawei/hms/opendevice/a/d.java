/*
 * Derives key bytes from a password, salt and iteration count with a password-based
 * SecretKeyFactory. A flag chooses between two algorithm names, and errors give an empty array.
 */
package com.huawei.hms.opendevice.a;

import android.os.Build;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class d {
    public static byte[] a(char[] data, byte[] salt, int iterations, int outputKeyLength) {
        return a(data, salt, iterations, outputKeyLength, false);
    }

    /**
     * The newer algorithm is only tried from API level 26; below that the method logs and returns
     * an empty array instead of falling back.
     */
    public static byte[] b(char[] data, byte[] salt, int iterations, int outputKeyLength) {
        if (Build.VERSION.SDK_INT < 26) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return new byte[0];
        }
        return a(data, salt, iterations, outputKeyLength, true);
    }

    private static byte[] a(char[] data, byte[] salt, int iterations, int outputKeyLength,
        boolean useNewerAlgorithm) {
        try {
            // PBEKeySpec counts outputKeyLength in bits, so 128 gives a 16-byte key.
            PBEKeySpec keySpec = new PBEKeySpec(data, salt, iterations, outputKeyLength);
            String algorithm = useNewerAlgorithm ? StringDecoder.decode("") : StringDecoder.decode("");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            return keyFactory.generateSecret(keySpec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return new byte[0];
        }
    }
}
