package app.cache.crypto;

/**
 * Key material and ciphers for the locally stored ids: random hex values, the key derived from the stored parts,
 * and the AES cipher that keeps an id.
 */
public class CryptoFactory {

    public enum KeySlot {
        /** the id itself */
        ID,
        /** a part of the key kept in a file */
        FILE
    }

    public static CryptoFactory create() {
        return new CryptoFactory();
    }

    /** A new random value for the slot, as hex. */
    public String generate(KeySlot slot) {
        return HexUtils.randomHex(slot == KeySlot.ID ? 16 : 32);
    }

    public CipherService forSlot(KeySlot slot) {
        return new PushService();
    }

    public byte[] toBytes(String hex) {
        return HexUtils.fromHex(hex);
    }

    /** The key derived from the combined parts, salted with the companion part (hex). */
    public String mix(char[] parts, byte[] salt) {
        return HashUtils.pbkdf2Hex(parts, salt);
    }
}
