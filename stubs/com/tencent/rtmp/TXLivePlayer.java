// Stand-in for Tencent LiteAV SDK live player API (not built from the served jar): hands every call to this app's player (com.tencent.rtmp.a_2).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] buf, int width, int height, int timestamp);
    }

    public interface ITXAudioRawDataListener {
    }

    private final a_2 impl;

    public TXLivePlayer(Context context) {
        impl = new a_2(context);
    }

    public void setPlayerView(TXCloudVideoView view) {
        impl.a(view);
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        impl.a(listener);
    }

    public int startPlay(String url, int playType) {
        return impl.a(url, playType);
    }

    public int stopPlay(boolean clearLastFrame) {
        return impl.a(clearLastFrame);
    }

    public void pause() {
        impl.b();
    }

    public void resume() {
        impl.c();
    }

    public boolean isPlaying() {
        return impl.a();
    }

    public void setMute(boolean mute) {
        impl.c(mute);
    }

    public void setRenderMode(int mode) {
        impl.d(mode);
    }
}
