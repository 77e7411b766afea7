// Stand-in for the Alipay device-fingerprint SDK (not served): hex MD5 of a text.
package security.client.common.core.support.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Digest {
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
