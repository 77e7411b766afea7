/*
 * Stores one string per file under a position-keyed XOR with a two-byte checksum, and can gzip a
 * file to a new path. writeXorFile encodes the string's bytes with encodeXor and replaces the
 * file. readXorFile reverses this with decodeXor, which returns null when the trailing checksum
 * does not match. compressFile is separate from the XOR pair and uses CrashUtil's byte read and
 * write helpers.
 */
package com.uc.crashsdk.util;

import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class XorFileStore {
    /**
     * encodeXor and decodeXor accept only an eight-element key table; a table of any other length
     * makes them return null.
     */
    private static final int[] xorKeyPrimary = {};
    private static final int[] xorKeySecondary = {};
    private static final int[] xorKeyTertiary = {};

    /**
     * Returns null when the file is missing, when decoding fails, or when the result is empty. One
     * trailing newline is dropped, so decoded bytes "abc\n" give "abc". The stream is closed
     * before decoding starts.
     */
    public static String readXorFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        String result = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            inputStream.read(bytes);
            CrashUtil.closeQuietly(inputStream);
            inputStream = null;
            bytes = decodeXor(bytes, xorKeyPrimary);
            if (bytes != null && bytes.length > 0) {
                if (bytes[bytes.length - 1] == '\n') {
                    result = new String(bytes, 0, bytes.length - 1);
                } else {
                    result = new String(bytes);
                }
            }
        } catch (Exception e) {
            CrashUtil.logThrowable(e);
        } finally {
            CrashUtil.closeQuietly(inputStream);
        }
        return result;
    }

    /**
     * Any existing file is deleted first. If the new stream cannot be opened, the method returns
     * false without writing. The value is encoded in the platform default charset before XOR.
     */
    public static boolean writeXorFile(String path, String value) {
        FileOutputStream outputStream = null;
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
        } catch (Throwable e) {
            CrashUtil.logThrowable(e);
        }
        if (outputStream == null) {
            return false;
        }

        byte[] bytes = value.getBytes();
        bytes = encodeXor(bytes, xorKeyPrimary);
        // A null encoding means the key table was rejected; the stream is closed and an empty file
        // is left at path.
        if (bytes == null) {
            CrashUtil.closeQuietly(outputStream);
            return false;
        }
        try {
            outputStream.write(bytes);
            result = true;
        } catch (Throwable e) {
            CrashUtil.logThrowable(e);
        } finally {
            CrashUtil.closeQuietly(outputStream);
        }
        return result;
    }

    /**
     * Byte i is XORed with keys[i % 8]. A running XOR of all plaintext bytes is then appended
     * twice, masked with keys[0] and keys[1]. Example: plaintext {0x01, 0x02} has running XOR
     * 0x03, so the output is four bytes: two data bytes, then 0x03^keys[0] and 0x03^keys[1]. An
     * empty input gives only the two checksum bytes, computed from a running value of 0.
     */
    private static byte[] encodeXor(byte[] bytes, int[] keys) {
        if (bytes == null || keys == null || keys.length != 8) {
            return null;
        }
        int xorKeyLength = 8;
        int len = bytes.length;
        byte[] result = null;
        try {
            result = new byte[len + 2];
            byte lastByte = 0;
            for (int i = 0; i < len; ++i) {
                lastByte ^= bytes[i];
                result[i] = (byte) (bytes[i] ^ keys[i % xorKeyLength]);
            }
            result[len] = (byte) (lastByte ^ keys[0]);
            result[len + 1] = (byte) (lastByte ^ keys[1]);
        } catch (Exception e) {
            CrashUtil.logThrowable(e);
            result = null;
        }
        return result;
    }

    /**
     * Returns oldPath + newSuffix only when compression is on, the path is non-empty, the file
     * exists, holds 1 to 3,145,728 bytes, and the gzipped bytes are written. In every other case
     * it returns oldPath unchanged.
     */
    public static String compressFile(String oldPath, String newSuffix, boolean doCompress) {
        // Without compression the path is returned unchanged
        if (!doCompress) {
            return oldPath;
        }
        if (CrashUtil.isEmpty(oldPath)) {
            return oldPath;
        }
        File oldFile = new File(oldPath);
        final long MAX_FILE_SIZE = 3 * 1024 * 1024; // Maximum File size - 3MB
        if (!oldFile.exists() || oldFile.length() > MAX_FILE_SIZE) {
            return oldPath;
        }
        // Get bytes array from the file
        byte[] fBytes = CrashUtil.readBytes(oldFile);
        if (fBytes == null || fBytes.length <= 0) {
            // No bytes read from the file, return the path unchanged
            return oldPath;
        }
        String path = oldPath;
        boolean shouldSave = false;

        if (doCompress) {
            ByteArrayOutputStream byteArrayOpStream = null;
            GZIPOutputStream gzipOpStream = null;
            try {
                byteArrayOpStream = new ByteArrayOutputStream();
                gzipOpStream = new GZIPOutputStream(byteArrayOpStream);
                gzipOpStream.write(fBytes);
                byteArrayOpStream.flush();
            } catch (Throwable e) {
                CrashUtil.logThrowable(e);
            } finally {
                // Closing the GZIP stream writes the gzip trailer into the byte stream. A
                // ByteArrayOutputStream still accepts writes after close, so the later toByteArray
                // gets the complete compressed data.
                CrashUtil.closeQuietly(byteArrayOpStream);
                CrashUtil.closeQuietly(gzipOpStream);
            }
            // Take the compressed bytes for further processing
            shouldSave = true;
            try {
                fBytes = byteArrayOpStream.toByteArray();
            } catch (Throwable e) {
                CrashUtil.logThrowable(e);
                shouldSave = false;
            }
        }

        if (shouldSave && fBytes != null && fBytes.length > 0) {
            path += newSuffix;
        } else {
            return oldPath;
        }

        if (shouldSave) {
            shouldSave = true;
            boolean old = false;
            String savePath = path;
            // This is true only when newSuffix is empty and oldPath has no directory part. For
            // example, "log.txt" with an empty suffix is written to a temporary name that then
            // replaces the original.
            if (path.equals(oldFile.getName())) {
                // Write to a temporary file first, then move it over the original
                savePath = path + StringDecoder.decode("");
                old = true;
            }
            File newFile = new File(savePath);
            // If the write fails, oldPath is returned and the original file is left untouched.
            if (!CrashUtil.writeBytes(newFile, fBytes)) {
                shouldSave = false;
            } else if (old) {
                oldFile.delete();
                newFile.renameTo(oldFile);
            }
        }
        if (!shouldSave) {
            return oldPath;
        }

        return path;
    }

    /**
     * Reverses encodeXor. The last two bytes must equal the running XOR of the decoded bytes
     * masked with keys[0] and keys[1], or the result is null. Inputs shorter than two bytes give
     * null, and exactly two bytes with a matching checksum give an empty array.
     */
    private static byte[] decodeXor(byte[] bytes, int[] keys) {
        if (bytes.length - 0 < 2 || keys == null || keys.length != 8) {
            return null;
        }
        int xorKeyLength = 8;
        int len = bytes.length - 2 - 0;
        byte[] result = null;
        try {
            byte lastByte = 0;
            result = new byte[len];
            for (int i = 0; i < len; ++i) {
                result[i] = (byte) (bytes[i + 0] ^ keys[i % xorKeyLength]);
                lastByte ^= result[i];
            }
            if (bytes[len + 0] != (byte) ((lastByte ^ keys[0]) & 0xFF)
                    || bytes[len + 1] != (byte) ((lastByte ^ keys[1]) & 0xFF)) {
                result = null;
            }
        } catch (Exception e) {
            CrashUtil.logThrowable(e);
            result = null;
        }
        return result;
    }
}
