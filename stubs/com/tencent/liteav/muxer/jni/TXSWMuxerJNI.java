// Stand-in for Tencent LiteAV SDK software muxer (native code, a device library not loaded here): muxes nothing.
package com.tencent.liteav.muxer.jni;

import java.nio.ByteBuffer;

public class TXSWMuxerJNI {
    public static class AVOptions {
        public int videoWidth;
        public int videoHeight;
        public int videoGOP;
        public int audioChannels;
        public int audioSampleRate;
    }

    public void a(ByteBuffer sps, int spsSize, ByteBuffer pps, int ppsSize) {
    }

    public void a(ByteBuffer audioCsd, int size) {
    }

    public void a(AVOptions options) {
    }

    public void a(String path) {
    }

    public int a() {
        return -1;
    }

    public void a(ByteBuffer buffer, int track, int offset, int size, int flags, long pts) {
    }

    public int b() {
        return 0;
    }

    public void c() {
    }
}
