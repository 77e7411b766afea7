/*
 * Sends each play call to one of two players that share the same TXCloudVideoView and stops the
 * other one. The address decides which player is used, and live records which player pause and
 * resume must address. Render mode and mute are stored as well as applied, so every on-demand
 * start applies them again. playState moves only between idle, playing and paused.
 */
package com.solsarex.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solsarex.player.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A video view that plays one url with the LiteAV on-demand player, or a live stream address (rtmp, http-flv)
 * with the LiteAV live player. Play state: 0 idle, 1 playing, 2 paused. Where the on-demand player can't be made
 * (no native decoder on this device) the view stays idle for on-demand addresses.
 */
public class SuperPlayerView extends FrameLayout {

    protected TXCloudVideoView videoView;
    protected TXVodPlayer vodPlayer;
    protected TXLivePlayer livePlayer;
    private boolean live;
    private ITXVodPlayListener vodPlayListener;
    private ITXLivePlayListener livePlayListener;
    private int playState;
    /**
     * -1 means no mode has been set yet, so play leaves the on-demand player's render mode as it
     * is.
     */
    private int renderMode = -1;
    private boolean mute;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        videoView = findViewById(R.id.cloudVideoView);
        // A device without the native library makes TXVodPlayer fail with a LinkageError.
        // vodPlayer is then null, and every on-demand path checks for that.
        try {
            vodPlayer = new TXVodPlayer(context);
            vodPlayer.setPlayerView(videoView);
        } catch (LinkageError e) {
            vodPlayer = null;
        }
        // The live player is created without that guard, and its methods are called without a null
        // check.
        livePlayer = new TXLivePlayer(context);
        livePlayer.setPlayerView(videoView);
    }

    protected int getLayoutId() {
        return R.layout.video_super_player_view;
    }

    public TXVodPlayer getVodPlayer() {
        return vodPlayer;
    }

    public TXLivePlayer getLivePlayer() {
        return livePlayer;
    }

    public void setITXVodPlayListener(ITXVodPlayListener listener) {
        vodPlayListener = listener;
        if (vodPlayer != null) {
            vodPlayer.setVodListener(listener);
        }
    }

    public void setITXLivePlayListener(ITXLivePlayListener listener) {
        livePlayListener = listener;
        livePlayer.setPlayListener(listener);
    }

    public int getPlayState() {
        return playState;
    }

    public void play(String url) {
        int liveType = url == null ? -1 : livePlayType(url);
        live = liveType >= 0;
        playState = 0;
        if (live) {
            if (vodPlayer != null) {
                vodPlayer.stopPlay(true);
            }
            if (livePlayer.startPlay(url, liveType) == 0) {
                // playState becomes 1 only when startPlay returns 0; any other result leaves the
                // view idle.
                playState = 1;
            }
            return;
        }
        livePlayer.stopPlay(true);
        // A null url or a missing on-demand player returns here with playState still 0.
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

    /** The LiteAV live play type of a live stream address (rtmp, http-flv); -1 for an on-demand address. */
    private static int livePlayType(String url) {
        if (url.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        // Any http or https address that contains ".flv" anywhere, including in its query, counts
        // as live.
        if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        return -1;
    }

    public void pause() {
        // Only a playing view pauses; a call while idle or paused changes nothing.
        if (playState != 1) {
            return;
        }
        if (live) {
            livePlayer.pause();
        } else if (vodPlayer != null) {
            vodPlayer.pause();
        }
        playState = 2;
    }

    public void resume() {
        if (live && playState == 2) {
            livePlayer.resume();
            playState = 1;
        } else if (vodPlayer != null && playState == 2) {
            vodPlayer.resume();
            playState = 1;
        }
    }

    public void resetPlayer() {
        // Stops both players whatever live says, so a reset works from any state.
        livePlayer.stopPlay(true);
        live = false;
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
        playState = 0;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        livePlayer.setRenderMode(mode);
        if (vodPlayer != null) {
            vodPlayer.setRenderMode(mode);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        livePlayer.setMute(mute);
        if (vodPlayer != null) {
            vodPlayer.setMute(mute);
        }
    }
}
