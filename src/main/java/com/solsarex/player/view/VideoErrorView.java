package com.solsarex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsarex.player.R;
import com.solsarex.player.listener.ControlListener;

/**
 * The player's error cover. Status: 0 none, 1 no video, 2 stopped, 3 on mobile data (asks before
 * playing), 4 no network. Retry hands the controller the event for the status: 1 to the page,
 * 3 play on mobile data, else play again.
 */
public class VideoErrorView extends FrameLayout {

    private int curStatus;
    private ControlListener controlListener;
    private TextView infoView;

    public VideoErrorView(Context context) {
        this(context, null);
    }

    public VideoErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_controller_error, this);
        infoView = findViewById(R.id.video_error_info);
        View retryView = findViewById(R.id.video_error_retry);
        if (retryView != null) {
            retryView.setOnClickListener(v -> retry());
        }
        setVisibility(GONE);
    }

    public void setOnVideoControlListener(ControlListener listener) {
        this.controlListener = listener;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void showStatus(int status) {
        curStatus = status;
        setVisibility(status == 0 ? GONE : VISIBLE);
        if (infoView != null) {
            infoView.setText(String.valueOf(status));
        }
    }

    public void retry() {
        if (controlListener == null) {
            return;
        }
        int event;
        if (curStatus == 1) {
            event = 1;
        } else if (curStatus == 3) {
            event = 3;
        } else {
            event = 2;
        }
        controlListener.onControlEvent(event);
    }
}
