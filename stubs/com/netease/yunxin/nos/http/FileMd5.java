// Stand-in for the NetEase NOS upload SDK (not served): MD5 of a file, as hex.
package com.netease.yunxin.nos.http;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5 {
    public static String md5OfFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return NosUtils.bytesToHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
