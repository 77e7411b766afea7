// Stand-in for Tencent LiteAV SDK VOD player (a device decoder, not run here): keeps the play state; decodes nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Tracks play state in fields only; the stored listener is never called and getDuration gives 0,
 * where the SDK player sends play events and the real length.
 */
public class TXVodPlayer {
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean mute;
    private int renderMode;
    private float position;
    private boolean loop;
    private boolean autoPlay = true;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.url = url;
        position = 0;
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public void seek(int time) {
        position = time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public float getDuration() {
        return 0;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public float getBufferDuration() {
        return 0;
    }
}
