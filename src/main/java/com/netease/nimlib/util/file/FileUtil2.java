/*
 * File helpers for creating a file along with its missing parent directory, splitting names on the
 * last '.' or '/', appending text or bytes, and trimming a file down to its tail. Most helpers
 * report failure through the return value (null or false) and print or log the cause instead of
 * throwing. truncateFile relies on closeQuietly to release both of its streams before it swaps the
 * files.
 */
package com.netease.nimlib.util.file;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil2 {
    /**
     * Returns an existing file untouched, or creates an empty one. Returns null when the path has
     * no parent component (for example "a.txt"), when creation fails, or when anything throws.
     */
    public static File createFile(String filePath) {
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (parentFile == null) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + file.getCanonicalPath());
                return null;
            }
            if (!parentFile.exists()) {
                // A one-level mkdir is used when the grandparent exists and mkdirs otherwise;
                // their results are not checked, so a directory that could not be made shows up as
                // createNewFile failing or throwing.
                if (parentFile.getParentFile().exists()) {
                    parentFile.mkdir();
                } else {
                    parentFile.mkdirs();
                }
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
            return null;
        } catch (Throwable t) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + filePath, t);
            return null;
        }
    }

    /**
     * Creates dir as a side effect when it is missing; joinPath("/data/logs", "a.txt") returns
     * "/data/logs/a.txt" on Android, where the separator is '/'. Nothing here catches exceptions,
     * so a missing relative dir with no parent makes getParentFile() null and the exception
     * reaches the caller.
     */
    public static String joinPath(String dir, String name) {
        File file = new File(dir);
        if (!file.exists()) {
            if (file.getParentFile().exists()) {
                file.mkdir();
            } else {
                file.mkdirs();
            }
        }
        return dir + File.separator + name;
    }

    public static String getExtension(String fileName) {
        String empty = "";
        if (fileName != null && fileName.length() > 0) {
            // 46 is the char code of '.'; "photo.jpg" gives "jpg", "a.tar.gz" gives "gz", and both
            // "name." and "name" give the empty string.
            int lastIndexOf = fileName.lastIndexOf(46);
            if (lastIndexOf > -1 && lastIndexOf < fileName.length() - 1) {
                return fileName.substring(lastIndexOf + 1);
            }
        }
        return empty;
    }

    public static String getFileName(String path) {
        if (path != null && path.length() > 0) {
            // 47 is the char code of '/'; "/a/b/c.txt" gives "c.txt", while "/a/b/" and a name
            // without '/' are returned unchanged. Backslashes are not treated as separators.
            int lastIndexOf = path.lastIndexOf(47);
            if (lastIndexOf > -1 && lastIndexOf < path.length() - 1) {
                path = path.substring(lastIndexOf + 1);
            }
        }
        return path;
    }

    public static String removeExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int lastIndexOf = fileName.lastIndexOf(46);
            // Only a missing dot keeps the name whole, so a trailing dot is stripped too: "name."
            // gives "name", ".bashrc" gives "", and "a.b.c" gives "a.b".
            if (lastIndexOf <= -1 || lastIndexOf >= fileName.length()) {
                return fileName;
            }
            return fileName.substring(0, lastIndexOf);
        }
        return fileName;
    }

    public static boolean hasExtension(String fileName) {
        // Throws on null; true only when a dot exists and is not the last character, so "name."
        // gives false.
        return fileName.lastIndexOf(46) > -1 && fileName.lastIndexOf(46) < fileName.length() - 1;
    }

    public static boolean appendText(String content, String filePath) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            // FileWriter in append mode creates the file if it is absent and writes with the
            // platform default charset.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath, true));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean appendBytes(byte[] bytes, String filePath) {
        boolean result = false;
        // Null or empty arrays return false without opening the file; otherwise the bytes are
        // appended, creating the file if it is absent.
        if (bytes == null || bytes.length <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath, true);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Once the file has reached {@code maxSize} bytes, keeps only its last {@code keepSize} bytes
     * by copying them to a temporary file that then replaces the original.
     */
    public synchronized static void truncateFile(String filePath, int maxSize, int keepSize) {
        // Being synchronized static, concurrent truncateFile calls run one at a time.
        File file = new File(filePath);
        if (file.length() < (long) maxSize) {
            return;
        }
        // Files beyond Integer.MAX_VALUE bytes are deleted outright instead of trimmed.
        if (file.length() > 2147483647L) {
            file.delete();
            return;
        }
        File tempFile = new File(filePath + StringDecoder.decode(""));
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(tempFile);
            FileChannel channel = fileInputStream.getChannel();
            // With maxSize 1000 and keepSize 400, a 1200-byte file has its read position set to
            // 800, and bytes 800 to 1199 are copied to the start of the temp file.
            channel.position(file.length() - (long) keepSize);
            fileOutputStream.getChannel().transferFrom(fileInputStream.getChannel(), 0L, (long) keepSize);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
        // If deleting the original fails, it stays as it was and the temp file is left beside it.
        if (tempFile.exists() && file.delete()) {
            tempFile.renameTo(file);
        }
    }

    /**
     * A null argument is skipped, and an IOException from close is printed rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
