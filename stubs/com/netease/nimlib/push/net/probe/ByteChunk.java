// Stand-in for the NetEase IM SDK internals (not served): a received block of bytes.
package com.netease.nimlib.push.net.probe;

public class ByteChunk {
    private final byte[] data;
    private final int length;

    public ByteChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
