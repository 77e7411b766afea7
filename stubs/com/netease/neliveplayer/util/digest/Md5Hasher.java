// Stand-in for the NetEase live player SDK (not served): MD5 of a string, as hex.
package com.netease.neliveplayer.util.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexEncoder.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
