/*
 * Adds a controller overlay and start and end callbacks to SuperPlayerView. The superclass
 * constructor inflates the layout named here, and the controller is looked up in it afterwards.
 * setITXVodPlayListener wraps the given listener, so the simple callback hears when play begins
 * and ends before the listener receives every event. isFullScreen reads the flags of the hosting
 * window.
 */
package com.solsarex.player.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.solsarex.player.R;
import com.solsarex.player.listener.NullControlListener;
import com.solsarex.player.view.VideoControllerView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

/**
 * The player view with its controls (title, seek bar, pause, full screen, error and retry).
 */
public class ControllerSuperPlayerView extends SuperPlayerView {

    /** LiteAV play events: playback began, playback reached the end. */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_END = 2006;

    public VideoControllerView videoControl;
    private NullControlListener simplePlayerCallback;

    public ControllerSuperPlayerView(Context context) {
        this(context, null);
    }

    public ControllerSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId runs inside the superclass constructor, before this class's fields are set,
        // so it may return only a constant; the controller view can be found only after that
        // inflation.
        videoControl = findViewById(R.id.video_controller);
        // The controller is attached only when the on-demand player could be created.
        if (videoControl != null && vodPlayer != null) {
            videoControl.setMediaPlayer(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_control_super_player_view;
    }

    public VideoControllerView getControllerView() {
        return videoControl;
    }

    /** Told when playback starts and when it ends. */
    public void setOnSimplePlayerCallback(NullControlListener callback) {
        simplePlayerCallback = callback;
    }

    @Override
    public void setITXVodPlayListener(final ITXVodPlayListener listener) {
        // The callback is read when each event arrives, so it may be set before or after this
        // call. It receives events only once this method has been called, even if the listener
        // passed in is null.
        super.setITXVodPlayListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (simplePlayerCallback != null && event == PLAY_EVT_PLAY_BEGIN) {
                    simplePlayerCallback.onPlayStart();
                } else if (simplePlayerCallback != null && event == PLAY_EVT_PLAY_END) {
                    simplePlayerCallback.onPlayComplete();
                }
                if (listener != null) {
                    listener.onPlayEvent(player, event, param);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                if (listener != null) {
                    listener.onNetStatus(player, status);
                }
            }
        });
    }

    /** True while the page's window hides the status bar. */
    public boolean isFullScreen() {
        // A context that is not an Activity, such as a wrapped one, always reports false.
        return getContext() instanceof Activity && (((Activity) getContext()).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
