// Stand-in for the NetEase live player's DRM key derivation (not served): a 16-byte AES key from the stream secret (its MD5 digest).
package com.netease.neliveplayer.proxy.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyDerivation {

    public static byte[] deriveKey(byte[] secret) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(secret);
    }
}
