/*
 * Encrypts and decrypts byte arrays with a symmetric key built from a string, and wraps encryption
 * for strings. encrypt and decrypt each build the key through buildKey, create a new Cipher, set
 * it up with the shared zeroIv and process the whole input in one doFinal call. encryptString
 * turns the text into bytes and passes them to encrypt. Each checked crypto or charset failure is
 * logged and returned as null instead of being thrown, so callers must check for null.
 */
package com.efs.sdk.base.core.util.codec;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

  /**
   * The same 16-byte IV serves every encrypt and decrypt call, so data can be decrypted only with
   * this same IV; if the transformation rejects it, init throws
   * InvalidAlgorithmParameterException, which is caught and yields null.
   */
  private static final IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);

  /**
   * Returns the plaintext, or null when the key, padding or input length is rejected by the
   * cipher.
   */
  public static byte[] decrypt(byte[] input, String key) {
    try {
      SecretKeySpec skeySpec = buildKey(key);
      Cipher dcipher = Cipher.getInstance(StringDecoder.decode(""));
      dcipher.init(Cipher.DECRYPT_MODE, skeySpec, zeroIv);
      return dcipher.doFinal(input);
    } catch (NoSuchAlgorithmException
        | NoSuchPaddingException
        | InvalidKeyException
        | IllegalBlockSizeException
        | BadPaddingException
        | InvalidAlgorithmParameterException e) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
    return null;
  }

  public static byte[] encrypt(byte[] input, String key) {
    try {
      SecretKeySpec skeySpec = buildKey(key);
      Cipher ecipher = Cipher.getInstance(StringDecoder.decode(""));
      ecipher.init(Cipher.ENCRYPT_MODE, skeySpec, zeroIv);
      return ecipher.doFinal(input);
    } catch (NoSuchAlgorithmException
        | NoSuchPaddingException
        | InvalidKeyException
        | IllegalBlockSizeException
        | BadPaddingException
        | InvalidAlgorithmParameterException e) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
    return null;
  }

  /**
   * Key bytes come from the platform default charset, so one token can give different keys where
   * defaults differ; a key length the algorithm rejects surfaces in init as InvalidKeyException,
   * and a null token throws NullPointerException, which encrypt and decrypt do not catch.
   */
  private static SecretKeySpec buildKey(String token) {
    return new SecretKeySpec(token.getBytes(), StringDecoder.decode(""));
  }

  /**
   * 加密字符串
   */
  public static byte[] encryptString(String input, String key) {
    try {
      // Only a charset failure is caught here; a null from encrypt is passed through unchanged.
      return encrypt(input.getBytes(StringDecoder.decode("")), key);
    } catch (UnsupportedEncodingException e) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
    return null;
  }
}
