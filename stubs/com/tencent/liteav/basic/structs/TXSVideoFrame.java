// Stand-in for Tencent LiteAV SDK decoded frame (decoding needs the device; no frame is ever produced here).
package com.tencent.liteav.basic.structs;

public class TXSVideoFrame {
    public int width;
    public int height;
    public long pts;

    public void loadYUVArray(byte[] buffer) {
    }

    public void release() {
    }
}
