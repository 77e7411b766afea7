/*
 * Encrypts and decrypts with a symmetric cipher keyed by a hex-encoded secret, and keeps the IV in
 * front of the ciphertext in one hex string. encryptBytes gets a fresh IV, buildCipherText
 * encrypts it through aesEncrypt, and prependHex puts the IV's hex before the ciphertext's hex.
 * decrypt reverses this with splitIvAndData and aesDecrypt. Each caught cipher exception is logged
 * and becomes an empty string or array instead of being thrown.
 */
package app.cache.crypto;

import android.text.TextUtils;
import android.util.Pair;

import com.dralefen.StringDecoder;

import app.log.Log2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PushService implements CipherService {

	/**
	 * Decoded once when the class loads and shared by all instances; aesDecrypt uses it to turn
	 * decrypted bytes back into text.
	 */
	private final static Charset charset = Charset.forName(StringDecoder.decode(""));

	/**
	 * Takes the key as a hex string and decodes it here, unlike aesDecrypt, which receives raw key
	 * bytes; an empty key or missing IV gives an empty array without touching the cipher.
	 */
	private byte[] aesEncrypt(String secretKey, byte[] iv, byte[] source) {

		if (TextUtils.isEmpty(secretKey) || iv == null || iv.length == 0) {
			return new byte[0];
		}

		try {
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			byte[] keyString = HexUtils.fromHex(secretKey);
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(keyString, StringDecoder.decode("")),
					new IvParameterSpec(iv));
			return cipher.doFinal(source);
		} catch (NoSuchAlgorithmException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidKeyException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidAlgorithmParameterException e) {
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

	// The first 32 hex characters hold the IV, the rest the ciphertext.
	private Pair<byte[], byte[]> splitIvAndData(String original) {
		// Input shorter than the 32-character IV gives two empty arrays, which aesDecrypt then
		// rejects by length; a 40-character input splits into a 32-character IV and an 8-character
		// data part.
		if (TextUtils.isEmpty(original) || original.length() < 32) {
			return new Pair<byte[], byte[]>(new byte[0], new byte[0]);
		}
		String iv = original.substring(0, 32);
		String data = original.substring(32);
		return new Pair<byte[], byte[]>(HexUtils.fromHex(iv), HexUtils.fromHex(data));
	}

	private String buildCipherText(String secretKey, byte[] iv, byte[] source) {

		if (source == null || secretKey == null || iv == null || iv.length == 0) {
			return "";
		}

		String encrypt = HexUtils.toHex(aesEncrypt(secretKey, iv, source));
		// The IV prefix is added even when aesEncrypt failed and returned an empty array.
		return prependHex(iv, encrypt);
	}

	private String prependHex(byte[] secrets, String original) {
		// With no IV bytes the original passes through unchanged; a null original counts as empty,
		// so the result is the IV's hex alone.
		if (secrets == null || secrets.length == 0) {
			return original;
		}
		if (original == null) {
			original = "";
		}
		return HexUtils.toHex(secrets) + original;
	}

	private String aesDecrypt(byte[] policy, byte[] iv, byte[] source) {

		// Empty key, IV or data, such as the empty pair made for a too-short input, is logged and
		// answered with an empty string.
		if (policy.length == 0 || iv.length == 0 || source.length == 0) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
			return "";
		}

		try {
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(policy, StringDecoder.decode("")),
					new IvParameterSpec(iv));
			byte[] original = cipher.doFinal(source);
			return new String(original, charset);
		} catch (NoSuchAlgorithmException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidKeyException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (InvalidAlgorithmParameterException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (NoSuchPaddingException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (BadPaddingException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (IllegalBlockSizeException e) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return "";

	}

	@Override
	public String decrypt(String secret, String cypher) {

		if (TextUtils.isEmpty(cypher) || TextUtils.isEmpty(secret)) {
			Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
			return "";
		}

		// The secret is decoded from hex here, so aesDecrypt works on raw key bytes.
		byte[] key = HexUtils.fromHex(secret);

		Pair<byte[], byte[]> pair = splitIvAndData(cypher);

		return aesDecrypt(key, pair.first, pair.second);

	}

	@Override
	public String encrypt(String secret, String text) {

		try {
			// An unsupported charset name is logged and gives an empty string rather than an
			// exception.
			byte[] raws = text.getBytes(StringDecoder.decode(""));
			return encryptBytes(secret, raws);
		} catch (UnsupportedEncodingException e) {
			Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return "";

	}

	@Override
	public String encryptBytes(String secret, byte[] raws) {
		// A new IV is requested on each call, and buildCipherText stores it as the hex prefix so
		// decrypt can recover it.
		byte[] initVector = HexUtils.randomKey();
		return buildCipherText(secret, initVector, raws);
	}

}
