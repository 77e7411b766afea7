// Stand-in for Tencent LiteAV SDK muxer API (not built from the served jar): the calls MuxerWrapper implements.
package com.tencent.liteav.muxer;

import android.media.MediaFormat;

public interface Muxer {
    void setVideoFormat(MediaFormat format);

    void setAudioFormat(MediaFormat format);

    boolean hasVideoFormat();

    int start();

    int stop();

    void setOutputPath(String path);

    void writeVideo(byte[] data, int offset, int length, long pts, int type);

    void writeAudio(byte[] data, int offset, int length, long pts, int type);
}
