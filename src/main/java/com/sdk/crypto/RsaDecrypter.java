/*
 * Decrypts a Base64 ciphertext with an RSA public key parsed from text and returns the plaintext
 * as a trimmed string; every failure surfaces as a thrown exception rather than a null result.
 */
package com.sdk.crypto;

import com.dralefen.StringDecoder;
import com.sdk.cipher.BaseCipher;
import com.sdk.encoding.Base64Util;
import com.sdk.model.SdkConfig;
import com.sdk.util.LogUtil;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecrypter extends BaseCipher {
      public static final int DEFAULT_FLAG;

      static {
             DEFAULT_FLAG = 0;
             boolean debug = SdkConfig.debug;
      }

      public static String decryptRsa(String paramString1, String paramString2) throws Exception {
             // The key is parsed before the input is checked, so a bad key is logged by
             // PublicKeyParser even when the ciphertext is empty, and a key that is not RSA fails
             // this cast with ClassCastException.
             RSAPublicKey localRSAPublicKey = (RSAPublicKey) PublicKeyParser.parsePublicKey
                     (paramString2);

             if (LogUtil.isEmpty(paramString1))
                     throw new Exception(StringDecoder.decode(""));

             byte[] arrby = Base64Util.decode(paramString1);

             // PublicKeyParser reports any parse failure as null, which is turned into an
             // exception here.
             if (localRSAPublicKey == null) {
                     throw new Exception(StringDecoder.decode(""));
             } else {
                     try {
                            Cipher cipherInstance = Cipher.getInstance(StringDecoder.decode(
                                    ""));
                            // Mode 2 is Cipher.DECRYPT_MODE; decrypting with the public key
                            // recovers data that was encrypted with the matching private key.
                            cipherInstance.init(2,
                                    localRSAPublicKey);
                            byte[] arrby2 = cipherInstance.doFinal(arrby);
                            arrby = arrby2;
                     } catch (NoSuchAlgorithmException e) {
                            throw new NoSuchAlgorithmException(StringDecoder.decode(""));
                     } catch (NoSuchPaddingException e) {
                            throw new NoSuchPaddingException(StringDecoder.decode(""));
                     } catch (InvalidKeyException e) {
                            throw new InvalidKeyException(StringDecoder.decode(""));
                     } catch (IllegalBlockSizeException e) {
                            throw new IllegalBlockSizeException(StringDecoder.decode(""));
                     } catch (BadPaddingException e) {
                            throw new BadPaddingException(StringDecoder.decode(""));
                     }
                     // Bytes are decoded with the platform default charset, and trim strips
                     // leading and trailing whitespace and control characters, including zero
                     // bytes.
                     return new String(arrby, Charset.defaultCharset()).trim();
             }
      }
}
