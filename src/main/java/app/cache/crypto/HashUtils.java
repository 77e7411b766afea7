/*
 * Produces hex strings through two one-way routines: a message digest of a text and a salted
 * password-based key derivation. Both pass their raw bytes to HexUtils.toHex, and both log lookup
 * or encoding failures instead of throwing.
 */
package app.cache.crypto;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class HashUtils {

    /**
     * Encodes the text with the decoded charset and digests it with the decoded algorithm; a
     * failed lookup returns "" and a null text throws.
     */
    static String digest3(final String text) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] bytes = messageDigest.digest(text.getBytes(StringDecoder.decode("")));
            return HexUtils.toHex(bytes);
        } catch (UnsupportedEncodingException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        } catch (NoSuchAlgorithmException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return "";
    }

    static String pbkdf2Hex(char[] src, byte[] realm) {
        String dst = null;
        try {
            // Uses 10000 iterations and a 128-bit length, so the 16-byte key becomes 32 hex
            // characters.
            PBEKeySpec keySpec = new PBEKeySpec(src, realm, 10000, 128);
            SecretKey secretKey = SecretKeyFactory.getInstance(StringDecoder.decode(""))
                    .generateSecret(keySpec);
            dst = HexUtils.toHex(secretKey.getEncoded());
        } catch (InvalidKeySpecException e) {
            Log2.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            Log2.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Stays null if derivation failed, whereas digest3 returns "" on failure.
        return dst;
    }

}
