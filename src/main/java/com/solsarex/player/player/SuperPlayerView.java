package com.solsarex.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solsarex.player.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A video view that plays one url with the LiteAV on-demand player. Play state: 0 idle, 1 playing,
 * 2 paused. Where the player can't be made (no native decoder on this device) the view stays idle.
 */
public class SuperPlayerView extends FrameLayout {

    protected TXCloudVideoView videoView;
    protected TXVodPlayer vodPlayer;
    private ITXVodPlayListener vodPlayListener;
    private ITXLivePlayListener livePlayListener;
    private int playState;
    private int renderMode = -1;
    private boolean mute;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        videoView = findViewById(R.id.cloudVideoView);
        try {
            vodPlayer = new TXVodPlayer(context);
            vodPlayer.setPlayerView(videoView);
        } catch (LinkageError e) {
            vodPlayer = null;
        }
    }

    protected int getLayoutId() {
        return R.layout.video_super_player_view;
    }

    public TXVodPlayer getVodPlayer() {
        return vodPlayer;
    }

    public void setITXVodPlayListener(ITXVodPlayListener listener) {
        vodPlayListener = listener;
        if (vodPlayer != null) {
            vodPlayer.setVodListener(listener);
        }
    }

    public void setITXLivePlayListener(ITXLivePlayListener listener) {
        livePlayListener = listener;
    }

    public int getPlayState() {
        return playState;
    }

    public void play(String url) {
        if (vodPlayer == null || url == null) {
            return;
        }
        if (renderMode >= 0) {
            vodPlayer.setRenderMode(renderMode);
        }
        vodPlayer.setMute(mute);
        if (vodPlayer.startPlay(url) == 0) {
            playState = 1;
        }
    }

    public void play(String url, String title) {
        play(url);
    }

    public void pause() {
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        playState = 2;
    }

    public void resume() {
        if (vodPlayer != null && playState == 2) {
            vodPlayer.resume();
            playState = 1;
        }
    }

    public void resetPlayer() {
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        playState = 0;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        if (vodPlayer != null) {
            vodPlayer.setRenderMode(mode);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (vodPlayer != null) {
            vodPlayer.setMute(mute);
        }
    }
}
