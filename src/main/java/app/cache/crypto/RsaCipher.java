/*
 * Encrypts data with a public key parsed from a hex-encoded X.509 key spec and returns the result
 * as hex; decryption is not performed. encrypt turns text into bytes and calls encryptBytes, which
 * parses the key through parsePublicKey and encrypts with rsaEncrypt. The key factory and cipher
 * names come from StringDecoder. Caught exceptions are logged and become an empty string or array.
 */
package app.cache.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.dralefen.StringDecoder;

import app.log.Log2;

public class RsaCipher implements CipherService {

	private PublicKey parsePublicKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {

		// The key bytes must hold an X.509 public key encoding; an unparsable spec throws
		// InvalidKeySpecException, which encryptBytes catches.
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(key);

		KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));

		return keyFactory.generatePublic(publicKeySpec);
	}

	private byte[] rsaEncrypt(byte[] raws, PublicKey rsa) {
		try {

			if (rsa == null) {
				// A null key is sent into the catch below by this throw, so it ends with the same
				// logging and empty array as a cipher failure.
				throw new UnsupportedEncodingException(StringDecoder.decode(""));
			}

			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			cipher.init(Cipher.ENCRYPT_MODE, rsa);

			return cipher.doFinal(raws);

		} catch (UnsupportedEncodingException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (NoSuchAlgorithmException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidKeyException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (NoSuchPaddingException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (BadPaddingException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (IllegalBlockSizeException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return new byte[0];
	}

	@Override
	public String decrypt(String secret, String cypher) {
		// Ignores both arguments and, after logging, always returns an empty string.
		Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
		return "";
	}

	@Override
	public String encrypt(String secret, String plain) {
		try {
			// An unsupported charset name is logged and gives an empty string.
			byte[] raws = plain.getBytes(StringDecoder.decode(""));
			return encryptBytes(secret, raws);
		} catch (UnsupportedEncodingException e) {
			Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return "";
	}

	@Override
	public String encryptBytes(String secret, byte[] raws) {
		// Null or empty input is rejected before the key is parsed, so no key work is done for it.
		if (raws == null || raws.length == 0) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
			return "";
		}
		try {
			PublicKey rsaPub = parsePublicKey(HexUtils.fromHex(secret));
			byte[] crypto = rsaEncrypt(raws, rsaPub);
			return HexUtils.toHex(crypto);
		} catch (NoSuchAlgorithmException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidKeySpecException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return "";
	}
}
