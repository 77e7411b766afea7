// Stand-in for Tencent LiteAV SDK audio encoder callbacks (not built from the served jar): the calls liteav.a.a implements.
package com.tencent.liteav.audio;

public interface e {
    void a(int code, String message);

    void a(int code);

    void a(long value);

    void a(long first, long second, long third);

    void a(byte[] data, long pts, int sampleRate, int channels, int bits);

    void a(byte[] data, long pts, int sampleRate, int channels, int bits, boolean flag);

    void b(byte[] data, long pts, int sampleRate, int channels, int bits);
}
