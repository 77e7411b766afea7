/*
 * Encrypts strings into hex text that carries its own random IV, and turns such text back into
 * plaintext; failures are logged and returned as an empty string or empty array instead of being
 * thrown. Encryption runs from a(String, byte[]): it draws a 16-byte IV from b.a, encodes and
 * encrypts the content, hex-encodes the IV and the ciphertext with c.a, and interleaves them with
 * c(String, String). Decryption runs the mirror path: b(String, byte[]) splits the text with
 * a(String) and b(String), then a(String, byte[], byte[]) decrypts.
 */
package com.huawei.hms.opendevice.a;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class a {
    /**
     * Takes the key as hex, so it needs at least 32 hex characters to reach the 16-byte minimum; a
     * 32-character key decodes to 16 bytes.
     */
    public static String a(String content, String key) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        byte[] keyData = c.a(key);
        if (keyData.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        return a(content, keyData);
    }

    public static String b(String encrypted, String key) {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        byte[] keyData = c.a(key);
        if (keyData.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        return b(encrypted, keyData);
    }

    public static String a(String content, byte[] key) {
        if (TextUtils.isEmpty(content) || key == null || key.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        // A fresh random IV on each call means the same content and key give different output each
        // time; an empty array from b.a fails the length check in a(byte[], byte[], byte[]), and
        // the result is then empty.
        byte[] ivData = b.a(16);
        byte[] encrypted = b(content, key, ivData);
        if (encrypted == null || encrypted.length == 0) {
            return "";
        }

        // A 16-byte IV is 32 hex characters, and c spreads them over positions 6–11, 16–25 and
        // 32–47 of the output instead of prefixing them.
        return c(c.a(ivData), c.a(encrypted));
    }

    public static String b(String encrypted, byte[] key) {
        if (TextUtils.isEmpty(encrypted) || key == null || key.length < 16) {
            return "";
        }
        // These undo the interleaving done by c, so the input must be longer than 48 characters;
        // otherwise one of the two parts comes back empty.
        String iv = a(encrypted);
        String content = b(encrypted);
        if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(content)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        byte[] ivData = c.a(iv);
        return a(content, key, ivData);
    }

    /**
     * Despite the parameter name, this decrypts: content is ciphertext hex, and a failed
     * decryption returns an empty array, which becomes an empty string.
     */
    public static String a(String content, byte[] key, byte[] iv) {
        if (TextUtils.isEmpty(content) || key == null || key.length < 16 || iv == null || iv.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        try {
            byte[] encryptedData = c.a(content);
            byte[] decryptData = b(encryptedData, key, iv);
            return new String(decryptData, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return "";
        }
    }

    public static byte[] b(byte[] encryptedData, byte[] key, byte[] ivData) {
        if (encryptedData == null || encryptedData.length == 0 || key == null || key.length < 16 || ivData == null
                || ivData.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return new byte[0];
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            IvParameterSpec iv = new IvParameterSpec(ivData);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            return cipher.doFinal(encryptedData);
        } catch (GeneralSecurityException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * The charset used here must match the one used for decoding in a(String, byte[], byte[]), or
     * the text will not round-trip.
     */
    private static byte[] b(String content, byte[] key, byte[] ivData) {
        if (TextUtils.isEmpty(content)) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return new byte[0];
        }
        try {
            byte[] contentData = content.getBytes(StringDecoder.decode(""));
            return a(contentData, key, ivData);
        } catch (UnsupportedEncodingException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * Any GeneralSecurityException, such as a rejected key length, is logged and gives an empty
     * array.
     */
    public static byte[] a(byte[] contentData, byte[] key, byte[] ivData) {
        if (contentData == null || contentData.length == 0 || key == null || key.length < 16 || ivData == null
                || ivData.length < 16) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return new byte[0];
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            IvParameterSpec iv = new IvParameterSpec(ivData);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            return cipher.doFinal(contentData);
        } catch (GeneralSecurityException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return new byte[0];
        }
    }

    // Mixes the IV hex into the ciphertext hex at fixed offsets
    private static String c(String iv, String content) {
        // The fixed offsets need at least 16 content characters and an IV of exactly 32 for
        // a(String) to recover it. With 32 characters of each, the result reads: content 0–5, IV
        // 0–5, content 6–9, IV 6–15, content 10–15, IV 16–31, then the rest of the content.
        if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            String str = content.substring(0, 6) + iv.substring(0, 6) + content.substring(6, 10)
                    + iv.substring(6, 16) + content.substring(10, 16) + iv.substring(16) + content.substring(16);
            return str;
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return "";
        }
    }

    // Picks the IV hex back out of a mixed string
    private static String a(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            // The pieces are 6, 10 and 16 characters long, which make up the 32 hex characters of
            // a 16-byte IV.
            String str = input.substring(6, 12) + input.substring(16, 26) + input.substring(32, 48);
            return str;
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return "";
        }
    }

    // Picks the ciphertext hex back out of a mixed string
    private static String b(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            // Every character outside the IV slots is ciphertext, including all characters from
            // position 48 on.
            String str = input.substring(0, 6) + input.substring(12, 16) + input.substring(26, 32)
                    + input.substring(48);
            return str;
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return "";
        }
    }
}
