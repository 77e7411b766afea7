/*
 * Computes a keyed message authentication code and returns it as lowercase hex, so this
 * CipherService is one-way. encrypt checks and encodes the text, then encryptBytes builds the key
 * and runs the Mac; each failure is logged and yields "".
 */
package app.cache.crypto;

import android.text.TextUtils;

import app.log.Log2;
import com.dralefen.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner implements CipherService {

    /**
     * A MAC cannot be turned back into its input, so this returns "" for any arguments.
     */
    @Override
    public String decrypt(String key, String cipherText) {
        // DO NOT support decrypt...
        Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return "";
    }

    @Override
    public String encrypt(String key, String plainText) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(plainText)) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }

        try {
            return encryptBytes(key, plainText.getBytes(StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return "";
    }

    @Override
    public String encryptBytes(String key, byte[] plainText) {
        // Only the data is checked here; key must be non-null because key.getBytes runs unchecked,
        // and encrypt already ensures that.
        if (null == plainText || plainText.length == 0) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }
        byte[] keyBytes = key.getBytes(Charset.forName(StringDecoder.decode("")));
        String algorithm = StringDecoder.decode("");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
        byte[] rawHmac;
        String hex = "";

        try {
            // Looking up the Mac by the spec's own algorithm keeps the key and the MAC algorithm
            // the same.
            Mac mac = Mac.getInstance(keySpec.getAlgorithm());
            mac.init(keySpec);

            rawHmac = mac.doFinal(plainText);
            hex = HexUtils.toHex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (InvalidKeyException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // hex starts as "", so a rejected algorithm or key returns an empty string.
        return hex;
    }

}
