/*
 * Wraps a file opened through RandomAccessFile together with a display name, and reads byte ranges
 * from it at a given offset.
 */
package com.netease.nimlib.m.a.b.util;

import com.dralefen.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFile {

    private static final String TAG = NetUtils.tagFor(RandomFile.class);

    private final String fileName;

    private final RandomAccessFile randomAccessFile;


    private final File file;

    /**
     * If the display name is null or only whitespace, it falls back to the file's own name. For
     * example, "  " becomes aFile.getName().
     */
    public RandomFile(File aFile, String aFileDispName) throws FileNotFoundException {
        file = aFile;
        randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(""));
        if (!(aFileDispName == null || aFileDispName.trim().length() <= 0)) {
            fileName = aFileDispName;
        } else {
            fileName = aFile.getName();
        }
    }


    /**
     * The length is read from the File on each call, not from the open handle, so it reflects the
     * size on disk at that moment.
     */
    public long getLength() {
        return file.length();
    }


    // Returns null when the offset lies at or beyond the end of the file.
    public byte[] readBytes(long offset, int size) throws IOException {
        // An empty file asked for zero bytes at offset 0 gets an empty array. Without this check,
        // the offset test below would return null.
        if (offset == 0 && size == 0 && getLength() == 0) {
            return new byte[0];
        }
        if (offset >= getLength()) {
            return null;
        }
        // The array is always size bytes long. Near the end of the file a single read may fill
        // only part of it, leaving the rest zero. For example, a 10-byte file read at offset 8
        // with size 4 ends in two zero bytes.
        byte[] bytes = new byte[size];
        randomAccessFile.seek(offset);
        randomAccessFile.read(bytes);
        return bytes;
    }
}
