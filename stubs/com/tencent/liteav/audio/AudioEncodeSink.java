// Stand-in for Tencent LiteAV SDK encoded audio callback (not built from the served jar).
package com.tencent.liteav.audio;

public interface AudioEncodeSink {
    void onEncodedAudio(byte[] data, long pts, int sampleRate, int channels, int bits);
}
