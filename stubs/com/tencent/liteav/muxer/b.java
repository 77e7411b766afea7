// Stand-in for Tencent LiteAV SDK system (MediaMuxer) muxer under its short name: hands every call to this app's MuxerWrapper.
package com.tencent.liteav.muxer;

import android.media.MediaFormat;

public class b implements a {
    private final Muxer muxer = new MuxerWrapper();

    @Override
    public void a(MediaFormat videoFormat) {
        muxer.setVideoFormat(videoFormat);
    }

    @Override
    public void b(MediaFormat audioFormat) {
        muxer.setAudioFormat(audioFormat);
    }

    @Override
    public boolean c() {
        return muxer.hasVideoFormat();
    }

    @Override
    public int a() {
        return muxer.start();
    }

    @Override
    public int b() {
        return muxer.stop();
    }

    @Override
    public void a(String path) {
        muxer.setOutputPath(path);
    }

    @Override
    public void a(byte[] data, int offset, int size, long pts, int flags) {
        muxer.writeAudio(data, offset, size, pts, flags);
    }

    @Override
    public void b(byte[] data, int offset, int size, long pts, int flags) {
        muxer.writeVideo(data, offset, size, pts, flags);
    }
}
