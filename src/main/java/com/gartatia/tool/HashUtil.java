/*
 * Hashes a string with a MessageDigest algorithm named by a decoded string and returns lowercase
 * hex, two digits per byte.
 */
package com.gartatia.tool;

import com.dralefen.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	public static String digestHex(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
		byte[] hashvalues = md.digest(input.getBytes());

		StringBuilder sb = new StringBuilder();
		for(int i=0; i< hashvalues.length; i++) {
			// Masking with 0xFF reads the signed byte as 0–255; one-digit values get a leading 0,
			// so 10 becomes "0a".
			String hexHash = Integer.toHexString(0xFF & hashvalues[i]);

			if(hexHash.length() < 2) {
				sb.append(0);
			}
			sb.append(hexHash);
		}
		return sb.toString();
	}
}
