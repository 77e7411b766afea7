/*
 * Shows a muted live stream in a small window over the activity, and a tap opens that stream's
 * room. showBreakthrough stores the room id and attaches the player to liveLayout with the stream
 * URL. After that, player events toggle the background layer, pause or close the window. initViews
 * must run first, because it finds the views and creates the player. release tears the player
 * down.
 */
package com.wellanix.agora.live.sweet.breakthrough;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.LogUtil;

public class BreakthroughWindow extends BaseMvpView<YRBaseActivity> {

    private PlayerWrapper player;

    private RelativeLayout liveLayout;

    private RelativeLayout bgLayout;

    private TextView descView;

    /**
     * Starts empty, so taps are ignored until showBreakthrough supplies a room.
     */
    private String roomId = "";
    /**
     * Fixed at construction; when true, tapping the window never navigates.
     */
    private boolean isReadOnly;

    public BreakthroughWindow(YRBaseActivity activity, ViewGroup parent, boolean isReadOnly) {
        super(activity, parent);
        this.isReadOnly = isReadOnly;
    }

    @Override
    protected void initViews() {
        liveLayout = rootView.findViewById(R.id.rl_live);
        bgLayout = rootView.findViewById(R.id.rl_bg);
        descView = rootView.findViewById(R.id.tv_desc);

        // The player is created only here, which is why later methods null-check it in case they
        // run before initViews.
        player = new PlayerWrapper(activity);
        player.setRenderMode(0);
        player.setMute(true);
        player.setListener(new PlayerWrapper.PlayerListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Event codes not listed here are ignored.
                switch (event) {
                    case -2301:
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        pause();
                        onClosed();
                        break;
                    case 2004:
                    case 2013:
                        bgLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2006:
                        pause();
                        break;
                }
            }
        });
        liveLayout.setOnClickListener((v) -> {
            // The window closes before navigation, so onClosed runs before the room route opens.
            if (TextUtils.isEmpty(roomId) || isReadOnly) {
                return;
            }
            close();
            Navigator.openRouteWithArg(activity, roomId);
        });
    }

    public void release() {
        // The player view is detached before the player is released. The player field is not
        // cleared, so later calls still reach the released instance.
        bgLayout.setVisibility(View.INVISIBLE);
        if (null != player) {
            player.removePlayerView();
            player.release();
        }
    }

    public void showBreakthrough(String url, String roomId) {
        resume();
        clearState();
        // The room id is stored before the stream is attached, so a tap during loading already has
        // the new room.
        this.roomId = roomId;
        player.attachTo(liveLayout, url);
    }

    public void resume() {
        if (null != player) {
            player.pause();
        }
        bgLayout.setVisibility(View.VISIBLE);
    }

    public void pause() {
        if (null != player) {
            player.resume();
        }
        bgLayout.setVisibility(View.INVISIBLE);
    }

    public void close() {
        if (null != player) {
            player.resume();
        }
        bgLayout.setVisibility(View.INVISIBLE);
        // Unlike pause, close also notifies the base view through onClosed.
        onClosed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_layout_sweet_breakthrough_window_view;
    }

    public void setDescription(String start, String end) {
        descView.setText(start);
        // end is not displayed. It only picks the text size: matching the decoded fragment gives
        // 8sp, and any other value gives 9sp.
        if (StringDecoder.decode("").equals(end)) {
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }

}
