/*
 * Text helpers: Base64 encoding and decoding with fixed flags, a hex-formatted message digest, and
 * URL form encoding. Apart from base64Encode, which has no catch, each method logs its failure and
 * returns an empty string.
 */
package com.efs.sdk.base.core.util.codec;

import android.util.Base64;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** 字符相关工具类 */
public final class EncodeUtil {

  /**
   * base64 编码。使用 11 参数：URL 安全字母表，不插入换行符，不补齐结尾.
   */
  public static String base64Encode(byte[] text) {
    // Base64 output is ASCII only, so the default charset used by new String does not change the
    // result.
    return new String(Base64.encode(text, 11));
  }

  public static String base64Decode(byte[] text) {
    try {
      // Decoding must use the same flag value as encoding; because Throwable is caught, malformed
      // input returns "", which cannot be told apart from a valid empty result, and decoded bytes
      // are read in the default charset.
      return new String(Base64.decode(text, 11));
    } catch (Throwable throwable) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""), throwable);
    }
    return "";
  }

  /**
   * 计算摘要并格式化为字符串
   */
  public static String digestHex(String s) {
    String hex = "";
    // Null or empty input skips hashing and returns "".
    if (s != null && s.length() > 0) {
      try {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
        byte[] messageDigest = digest.digest(s.getBytes());
        // Signum 1 reads the digest as a non-negative number, so leading zero bytes vanish from
        // the value and any padding depends on the format string.
        BigInteger number = new BigInteger(1, messageDigest);
        hex = String.format(Locale.CHINA, StringDecoder.decode(""), number);
      } catch (NoSuchAlgorithmException e) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
      }
    }
    return hex;
  }

  public static String urlEncode(String text) {
    try {
      // Only an unsupported charset name is caught, giving "".
      return URLEncoder.encode(text, StringDecoder.decode(""));
    } catch (UnsupportedEncodingException e) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
    return "";
  }
}
