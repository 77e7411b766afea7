/*
 * Drives the waiting screen of a one-to-one voice call. It shows the peer's avatar, name and
 * optional price, and picks a wait background that is a default image, a remote image or a looping
 * video. It also switches the bottom buttons between layouts. Left and right button clicks are
 * forwarded to the CallLauncher. The video player is created in bindCallInfo, then paused, resumed
 * or released through the public video methods and when the view closes.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.wellanix.agora.business.p2p.avcall.CallInfoProvider;
import com.wellanix.agora.business.p2p.avcall.CallLauncher;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.solsarex.player.playback.PlayerWrapper;
import com.gartatia.tool.ImageLoader;

public class VoiceWaitView extends BaseMvpView<YRBaseActivity> {

    ImageView portrait;
    TextView nameText;
    TextView priceText;

    ImageView background;
    View bottomRightLayout;
    ImageView leftButton;
    TextView leftTipText;
    ImageView rightButton;
    TextView rightTipText;
    private FrameLayout videoContainer;
    private PlayerWrapper player;
    private CallLauncher callListener;

    public VoiceWaitView(YRBaseActivity activity, ViewGroup rootView, CallInfoProvider callActions, CallLauncher callController) {
        super(activity, rootView);
        callListener = callController;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_voice_chat_wait_layout;
    }

    @Override
    public void initViews() {
        background = rootView.findViewById(R.id.iv_wait_bg);
        // The default background is loaded up front, so the screen has one before bindCallInfo
        // runs or when no case replaces it.
        ImageLoader.displayImage(activity, R.mipmap.agora_bg_wait_bg, background);
        videoContainer = rootView.findViewById(R.id.fl_wait_video);
        TextView titleText = rootView.findViewById(R.id.tv_title);
        portrait = rootView.findViewById(R.id.siv_portrait);
        nameText = rootView.findViewById(R.id.tv_wait_name);
        priceText = rootView.findViewById(R.id.tv_video_price);
        rootView.findViewById(R.id.ll_bottom_left);
        bottomRightLayout = rootView.findViewById(R.id.ll_bottom_right);
        leftButton = rootView.findViewById(R.id.iv_btn_left);
        rightButton = rootView.findViewById(R.id.iv_btn_right);
        leftTipText = rootView.findViewById(R.id.tv_tip_left);
        rightTipText = rootView.findViewById(R.id.tv_tip_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button is wired once here; the right button gets its listener only in
                // showRechargeState.
                callListener.showCallGame();
            }
        });
    }

    public void pauseVideo() {
        // Delegates to stopVideo, which releases the player.
        stopVideo();
    }

    public void stopVideo() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onClosed() {
        // Base close handling runs first, then the player is released.
        super.onClosed();
        stopVideo();
    }

    public void hideBottomButtons() {
        // resetButtons first restores the shared visible state, then the right group and the price
        // are hidden.
        resetButtons();
        bottomRightLayout.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
    }

    public void resumeVideo() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Call before bindCallInfo if the price should be filled, since bindCallInfo sets the price
     * text only while it is visible.
     */
    public void showRechargeState() {
        resetButtons();
        priceText.setVisibility(View.VISIBLE);
        leftTipText.setVisibility(View.GONE);
        rightTipText.setVisibility(View.GONE);
        // Each call replaces any earlier listener on the right button.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.showCallReward();
            }
        });
    }

    private void resetButtons() {
        // Calls the base class showView before making the right group and both tips visible.
        showView();
        bottomRightLayout.setVisibility(View.VISIBLE);
        leftTipText.setVisibility(View.VISIBLE);
        rightTipText.setVisibility(View.VISIBLE);
    }

    public void releaseVideo() {
        if (player != null) {
            // Pauses without releasing, so resumeVideo can continue the same player.
            player.pause();
        }
    }

    public void bindCallInfo(AgoraCallInfoData callInfo) {
        if (callInfo == null) {
            return;
        }
        // A hidden price keeps its old text, and showing it later with showRechargeState does not
        // fill it.
        if (priceText.getVisibility() == View.VISIBLE) {
            priceText.setText(callInfo.getPrice_text());
        }
        nameText.setText(callInfo.getNickname());
        ImageLoader.displayImage(activity, callInfo.getAvatar(), portrait);
        // 1: default background, 2: custom image, 3: looping video
        switch (callInfo.getCall_bg_status()) {
            // Values other than 1, 2 and 3 match no case and leave the current background.
            case 1:
                ImageLoader.displayImage(activity, R.mipmap.agora_bg_wait_bg, background);
                break;
            case 2:
                // The default background resource is passed as both extra fallback image
                // arguments.
                ImageLoader.displayImage(activity, callInfo.getCall_images(), background, R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
                break;
            case 3:
                String videoUrl = callInfo.getCall_video();
                // An empty video URL returns early, so the background loaded in initViews stays
                // and no player is created.
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                // The field set here is what stopVideo, releaseVideo and resumeVideo act on; each
                // does nothing while it is null.
                player = new PlayerWrapper(activity);
                player.attachTo(videoContainer, videoUrl);
                player.getVodPlayer().setLoop(true);
                break;
        }

    }
}
