/*
 * Turns strings into Base64 ciphertext and back with javax.crypto. The key is given either as a
 * String, whose platform-default-charset bytes are used, or as raw bytes. Each method builds a new
 * SecretKeySpec and Cipher whose algorithm, transformation and text charset all come from
 * StringDecoder. It uses an IV of zero bytes sized to the cipher's block, and Base64Util handles
 * the ciphertext text form. Every failure is printed and returned as null, so callers must check
 * for null.
 */
package com.cmic.sso.wy.util;

import com.dralefen.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Undoes encryptString: it Base64-decodes the input, then deciphers with the same key bytes,
     * transformation and zero IV. Both sides must agree on all three, or doFinal throws and null
     * comes back.
     */
    public static String decryptString(String key, String encrypted) {
        try {
            final byte[] enc = Base64Util.decode(encrypted);

            final SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(""));
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            // The IV length follows the cipher's own block size, so the zero IV always has a valid
            // length for whatever transformation StringDecoder yields.
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            final byte[] decrypted = cipher.doFinal(enc);

            return new String(decrypted, StringDecoder.decode(""));
        } catch (Exception e) {
            // Also catches malformed Base64, because Base64Util.decode throws RuntimeException on
            // an unknown character.
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptString(String key, String data) {
        try {
            final SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(""));
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            final byte[] encrypted = cipher.doFinal(data.getBytes(StringDecoder.decode("")));
            return Base64Util.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as encryptString, but the caller's key bytes are used directly instead of
     * String.getBytes(). KeyStoreHelper passes its stored random key here.
     */
    public static String encryptBytes(byte[] keyBytes, String data) {
        try {
            final SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            final byte[] encrypted = cipher.doFinal(data.getBytes(StringDecoder.decode("")));

            return Base64Util.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Byte-key counterpart of decryptString. Input must come from encryptBytes, or from
     * encryptString with the same key bytes.
     */
    public static String decryptBytes(byte[] keyBytes, String encrypted) {
        try {
            final byte[] enc = Base64Util.decode(encrypted);

            final SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
            final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            final byte[] decrypted = cipher.doFinal(enc);

            return new String(decrypted, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
