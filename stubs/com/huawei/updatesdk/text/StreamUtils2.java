// Stand-in for Huawei update SDK (not served): file helpers for the update download (delete, hash).
package com.huawei.updatesdk.text;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class StreamUtils2 {
    private StreamUtils2() {
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Hex digest of the file with the given algorithm; null if it can't be read. */
    public static String getFileHash(String path, String algorithm) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return ByteArrayBuilder.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
