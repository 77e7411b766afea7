package app.core.device.settings;

import android.util.Base64;

import com.dralefen.StringDecoder;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Public-key signature verification facade.
 */
public final class SignatureVerifier {

    /** Algorithm name passed to {@link KeyFactory}. */
    private static String keyAlgorithm = StringDecoder.decode("");

    /**
     * Decode a base64-encoded X.509 public key.
     *
     * @param pubKeyBase64 public key, base64, without headers/footers
     * @return parsed public key
     * @throws Exception when the algorithm is unavailable, the key spec is invalid or the input is null
     */
    public static PublicKey decodePublicKey(String pubKeyBase64) throws Exception {
        try {
            byte[] pubKeyData = Base64.decode(pubKeyBase64, Base64.NO_WRAP);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(pubKeyData);
            KeyFactory factory = KeyFactory.getInstance(keyAlgorithm);
            return factory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringDecoder.decode(""));
        } catch (InvalidKeySpecException e) {
            throw new Exception(StringDecoder.decode(""));
        } catch (NullPointerException e) {
            throw new Exception(StringDecoder.decode(""));
        }
    }

    /**
     * Whether {@code signature} (raw bytes) is a valid signature of {@code data} (raw bytes) under {@code publicKey}.
     *
     * @param data       signed input (raw bytes)
     * @param publicKey  decoded public key
     * @param signature  raw signature bytes
     * @return {@code true} when the signature verifies
     * @throws Exception on algorithm lookup / init failures
     */
    public static boolean verifySignature(byte[] data, PublicKey publicKey, byte[] signature) throws Exception {
        Signature publicSignature = Signature.getInstance(StringDecoder.decode(""));
        publicSignature.initVerify(publicKey);
        publicSignature.update(data);
        return publicSignature.verify(signature);
    }
}
