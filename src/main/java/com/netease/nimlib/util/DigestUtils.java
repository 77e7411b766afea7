/*
 * Computes a digest of a string, a byte array, a file or a content-resolver Uri and returns it
 * formatted by BytesFormatter, using an algorithm name decoded inside each method. hashString
 * encodes the text and delegates to hashBytes, while hashFile and hashUri stream their data
 * through a MessageDigest in 4096-byte chunks. Failure handling differs by path: the string and
 * byte paths throw RuntimeException, the file and Uri paths return null, and hashUri returns an
 * empty string when no descriptor can be opened.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DigestUtils {

    /**
     * hash 方法
     *
     * @param input 需要 hash 的输入字符串
     * @return 生成 hash 之后得到的字符串
     */
    public static
    String hashString(String input) {
        // Null input, and input made only of whitespace such as "  ", give null instead of a hash.
        if (input == null) {
            return null;
        }

        if (input.trim().length() < 1) {
            return null;
        }

        try {
            // An unsupported charset name is rethrown unchecked, keeping the original message and
            // cause.
            return hashBytes(input.getBytes(StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * hash 方法
     *
     * @param fileName 需要 hash 的文件名称
     * @return 生成 hash 之后得到的字符串
     */
    public static
    String hashFile(String fileName) {
        byte[] buffer = new byte[4096];
        int readBytesNum = 0;
        String ret = null;

        MessageDigest digest = null;
        BufferedInputStream bis = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(""));
            bis = new BufferedInputStream(new FileInputStream(fileName));
            // read returns -1 at end of file, which ends the loop; each chunk updates the digest
            // with only the bytes actually read.
            while ((readBytesNum = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, readBytesNum);
            }

            bis.close();
            ret = BytesFormatter.format(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try { bis.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return ret;
    }

    /**
     * hash 方法
     *
     * @param bytes 需要 hash 的数据
     * @return 生成 hash 之后得到的字符串
     */
    public static
    String hashBytes(byte[] bytes) {
        try {
            // A new MessageDigest is created per call, so concurrent callers never share digest
            // state.
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] digestedBytes = messageDigest.digest(bytes);
            return BytesFormatter.format(digestedBytes);
        } catch (Exception e) {
            // Checked errors such as an unknown algorithm are wrapped as unchecked exceptions.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 基于 Uri 内容的 hash 方法, 无法打开时返回空字符串
     */
    public static
    String hashUri(Context context, Uri uri) {
        byte[] buffer = new byte[4096];
        String ret = null;

        MessageDigest digest = null;
        FileInputStream fis = null;
        ParcelFileDescriptor fd = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(""));
            fd = context.getContentResolver().openFileDescriptor(uri, StringDecoder.decode(""));
            // A null descriptor returns "", so callers can tell it apart from the null returned
            // after an exception.
            if(fd == null)
                return "";
            fis = new FileInputStream(fd.getFileDescriptor());

            int readBytesNum;
            while ((readBytesNum = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, readBytesNum);
            }

            fis.close();
            ret = BytesFormatter.format(digest.digest());
        } catch (Exception e) {
            // Errors are logged rather than thrown, and ret stays null.
            NimLog.logWarnWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                // The descriptor is closed after the stream built on top of it.
                if (fd != null)
                    fd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
