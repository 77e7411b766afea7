// Stand-in for Tencent LiteAV SDK AAC encoder under its short name: hands the work to this app's AudioEncoder and passes encoded data on.
package com.tencent.liteav.audio.impl.a;

import com.tencent.liteav.audio.AudioEncodeSink;
import com.tencent.liteav.audio.e;
import com.tencent.liteav.audio.impl.capture.AudioEncoder;

import java.lang.ref.WeakReference;

public class d implements AudioEncodeSink {
    private AudioEncoder encoder;
    private WeakReference<e> listener;

    public void a(int codecId, int sampleRate, int channels, int bits, WeakReference<e> listener) {
        this.listener = listener;
        encoder = new AudioEncoder();
        encoder.configure(codecId, sampleRate, channels, bits, new WeakReference<AudioEncodeSink>(this));
        encoder.start();
    }

    public void a(byte[] pcm, long pts) {
        if (encoder != null) {
            encoder.queueInput(pcm, pts);
        }
    }

    public void a() {
        if (encoder != null) {
            encoder.requestStop();
            encoder = null;
        }
    }

    @Override
    public void onEncodedAudio(byte[] data, long pts, int sampleRate, int channels, int bits) {
        e l = listener == null ? null : listener.get();
        if (l != null) {
            l.b(data, pts, sampleRate, channels, bits);
        }
    }
}
