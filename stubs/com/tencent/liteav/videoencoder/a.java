// Stand-in for Tencent LiteAV SDK hardware video encoder (needs the device's codec and GL context): encodes nothing.
package com.tencent.liteav.videoencoder;

public class a {
    private c listener;
    private int bitrate;

    public void setListener(c listener) {
        this.listener = listener;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int start(TXSVideoEncoderParam param) {
        return -1;
    }

    public void pushVideoFrame(int texture, int width, int height, long pts) {
    }

    public void stop() {
    }
}
