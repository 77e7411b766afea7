package com.solsarex.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.solsarex.player.R;
import com.solsarex.player.view.VideoControllerView;

/**
 * The player view with its controls (title, seek bar, pause, full screen, error and retry).
 */
public class ControllerSuperPlayerView extends SuperPlayerView {

    private VideoControllerView controllerView;

    public ControllerSuperPlayerView(Context context) {
        this(context, null);
    }

    public ControllerSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controllerView = findViewById(R.id.video_controller);
        if (controllerView != null && vodPlayer != null) {
            controllerView.setMediaPlayer(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_control_super_player_view;
    }

    public VideoControllerView getControllerView() {
        return controllerView;
    }
}
