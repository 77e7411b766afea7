// Stand-in for the NetEase media SDK (not served): native audio encoder; no native library here, so init fails and the recorder reports it is not ready.
package com.netease.share.media.internal.audio;

public final class AudioProcessModule {

    public static boolean init(int sampleRate, byte channels, boolean multiCore) {
        return false;
    }

    public static int process(byte[] in, int len, byte[] out) {
        return 0;
    }

    public static void release() {
    }
}
