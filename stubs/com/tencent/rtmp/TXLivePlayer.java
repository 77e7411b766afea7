// Stand-in for Tencent LiteAV SDK live player API (not built from the served jar): hands each call on to this app's live player (com.tencent.rtmp.a_2); also its callback types.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Forwards every call to an a_2 object made from the context; the nested listener interfaces only
 * declare callbacks.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final a_2 player;

    public TXLivePlayer(Context context) {
        player = new a_2(context);
    }

    public void setPlayerView(TXCloudVideoView view) {
        player.a(view);
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        player.a(listener);
    }

    public int startPlay(String playUrl, int playType) {
        return player.a(playUrl, playType);
    }

    public int stopPlay(boolean clearLastFrame) {
        return player.a(clearLastFrame);
    }

    public void pause() {
        player.b();
    }

    public void resume() {
        player.c();
    }

    public boolean isPlaying() {
        return player.a();
    }

    public void seek(int time) {
        player.g(time);
    }

    public void setMute(boolean mute) {
        player.c(mute);
    }

    public void setRenderMode(int mode) {
        player.b(mode);
    }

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
}
