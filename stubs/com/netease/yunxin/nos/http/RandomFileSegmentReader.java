// Stand-in for the NetEase NOS upload SDK (not served): reads a chunk of a file.
package com.netease.yunxin.nos.http;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFileSegmentReader {
    private final File file;

    public RandomFileSegmentReader(File file) {
        this.file = file;
    }

    public byte[] readBytes(long offset, int length) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] buf = new byte[length];
            raf.seek(offset);
            raf.readFully(buf);
            return buf;
        }
    }
}
