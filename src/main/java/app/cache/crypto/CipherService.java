/*
 * Declares string-keyed encryption of text or raw bytes, and decryption back to text.
 */
package app.cache.crypto;

public interface CipherService {

	public String decrypt(String secret, String cipher);

	public String encrypt(String secret, String text);
	
	public String encryptBytes(String secret, byte[] raw);
	
}
