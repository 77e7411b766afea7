/*
 * Builds the waiting screen shown before a one-to-one video call connects. initViews finds the
 * widgets and shows a default background. bindCallInfo then fills in the name, avatar and price,
 * and picks a background image or a looping video. showCallControls and showPickUpButton set up
 * the right-hand bottom button. Clicks go to CallListener, while the player created in
 * bindCallInfo is paused, resumed and released through the null-guarded helpers and onClosed.
 */
package com.evdedex.business.p2p.video.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.agora.R;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.mvp.BaseMvpView;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.solsarex.player.playback.PlayerWrapper;
import com.wellanix.agora.business.p2p.call.CallView;
import com.wellanix.agora.business.p2p.call.CallListener;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ToastUtils;
import com.gartatia.tool.ImageLoader;

/**
 * 视频通话等待页
 */
public class P2PVideoWaitView extends BaseMvpView<YRBaseActivity> {
    
    /**
     * Stays null unless bindCallInfo sees background status 3 with a non-empty video URL, which is
     * why every method using it checks for null first.
     */
    private PlayerWrapper videoPlayer;
    
    private ImageView ivWaitBg; // 等待页背景
    private TextView tvGoddessFree;     // 限时免费
    private FrameLayout flWaitVideo;
    private ImageView ivHeader; // 女神头像
    private TextView tvName; // 女神姓名
    private TextView tvVideoCallPrice; // 专享价格
    private LinearLayout llBottomRight;
    private ImageView ivBottomBtnLeft;
    private ImageView ivBottomBtnRight;
    private Button btnBottomTipLeft;
    private Button btnBottomTipRight;
    private CallListener callListener;
    private CallView callController;
    /**
     * Stored by bindCallInfo before its activity and controller checks, and read later by the
     * right-button click handler in showCallControls.
     */
    private AgoraCallInfoData callInfo;

    P2PVideoWaitView(YRBaseActivity activity, ViewGroup rootView,
                     CallView callController,
                     CallListener callListener) {
        super(activity, rootView);
        this.callController = callController;
        this.callListener = callListener;
    }

    public void pausePlayer() {
        if (videoPlayer != null) videoPlayer.pause();
    }
    
    /**
     * Releases the looping video player if bindCallInfo created one; onClosed and refresh both
     * route through here.
     */
    public void refreshBackground() {
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat_wait_layout;
    }

    @Override
    protected void initViews() {
        ivWaitBg = (ImageView) rootView.findViewById(R.id.iv_wait_bg);
        tvGoddessFree = (TextView) rootView.findViewById(R.id.tv_goddess_free);
        flWaitVideo = (FrameLayout) rootView.findViewById(R.id.fl_wait_video);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivHeader = (ImageView) rootView.findViewById(R.id.iv_header);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvVideoCallPrice = (TextView) rootView.findViewById(R.id.tv_video_call_price);
        llBottomRight = (LinearLayout) rootView.findViewById(R.id.ll_bottom_right);
        ivBottomBtnLeft = (ImageView) rootView.findViewById(R.id.iv_bottom_btn_left);
        ivBottomBtnRight = (ImageView) rootView.findViewById(R.id.iv_bottom_btn_right);
        btnBottomTipLeft = (Button) rootView.findViewById(R.id.btn_bottom_tip_left);
        btnBottomTipRight = (Button) rootView.findViewById(R.id.btn_bottom_tip_right);
        /*等待页挂断按钮*/
        ivBottomBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left bottom button forwards its click straight to callListener.showCallGame.
                callListener.showCallGame();
            }
        });

        // The default background is shown before any call info arrives, and bindCallInfo may
        // replace it later.
        ImageLoader.displayImage(activity, R.mipmap.agora_bg_wait_bg, ivWaitBg);
    }

    public void hideBottomRight() {
        llBottomRight.setVisibility(View.GONE);
    }

    @Override
    public void onClosed() {
        super.onClosed();
        refreshBackground();
    }

    public void resumePlayer() {
        if (videoPlayer != null) videoPlayer.resume();
    }

    /** 刷新当前等待页面 */
    public void refresh() {
        this.refreshBackground();
    }

    /**
     * 绑定通话信息
     *
     * @param callInfo 本次通话信息
     */
    public void bindCallInfo(AgoraCallInfoData callInfo) {
        // A null argument leaves both the views and the stored callInfo unchanged.
        if (callInfo == null) return;

        this.callInfo = callInfo;
        final Activity activity = this.activity;

        // Returning here still keeps the new callInfo, but no view gets filled in.
        if (activity == null || callController == null) {
            return;
        }

        //免费体验
        if (UserSessionManager.getInstance(activity).isGoddess2() && callInfo.getIsFistCalls() == 1) {
            tvGoddessFree.setVisibility(View.VISIBLE);
        }
        // Only a non-goddess2 user on a first call (flag 1) gets the decoded text instead of the
        // price. For example, a goddess2 user with flag 1 sees both the free label and price_text.
        if (!UserSessionManager.getInstance(this.activity).isGoddess2() && callInfo.getIsFistCalls() == 1) {
            tvVideoCallPrice.setText(StringDecoder.decode(""));
        } else {
            tvVideoCallPrice.setText(callInfo.getPrice_text());
        }
        tvName.setText(callInfo.getNickname());
        ImageLoader.displayImage(this.activity, callInfo.getAvatar(), ivHeader);

        // Status values other than 1, 2 and 3 leave whatever background initViews set.
        switch (callInfo.getCall_bg_status()) {
            case 1:// 默认背景图
                ImageLoader.displayImage(this.activity, R.mipmap.agora_bg_wait_bg, this.ivWaitBg);
                break;
            case 2:// 背景图
                // Loads call_images and passes the default background drawable for both extra
                // arguments.
                ImageLoader.displayImage(this.activity, callInfo.getCall_images(), ivWaitBg, R.mipmap.agora_bg_wait_bg, R.mipmap.agora_bg_wait_bg);
                break;
            case 3:// 视频播放
                String videoUrl = callInfo.getCall_video();
                // With no video URL the method ends here without creating a player, so pausePlayer
                // and resumePlayer stay no-ops.
                if (TextUtils.isEmpty(videoUrl)) return;
                videoPlayer = new PlayerWrapper(this.activity);
                videoPlayer.attachTo(flWaitVideo, videoUrl);
                // Looping keeps the video repeating for however long the wait lasts.
                videoPlayer.getVodPlayer().setLoop(true);
                break;
        }

    }

    /**
     * Keeps the right button's selected state and its tip text in step.
     */
    void updateSelectedState(boolean isSelected) {
        if (isSelected) {
            ivBottomBtnRight.setSelected(true);
            btnBottomTipRight.setText(StringDecoder.decode(""));
        } else {
            ivBottomBtnRight.setSelected(false);
            btnBottomTipRight.setText(StringDecoder.decode(""));
        }
    }

    /** 显示接听控件可选项 */
    public void showCallControls(final boolean isCalled) {
        showView();
        // A callee has the whole right group hidden. A caller gets a selected camera button whose
        // clicks are handled below.
        if (isCalled) {
            llBottomRight.setVisibility(View.GONE);
        } else {
            ivBottomBtnRight.setSelected(true);
            btnBottomTipRight.setText(StringDecoder.decode(""));
            ivBottomBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in this order: a non-goddess2 user whose own first-call flag
                    // is 1 gets a toast; otherwise camera_status 1 shows the camera time text;
                    // otherwise the listener is asked for the opposite of the current selection.
                    // The click itself never changes the selection.
                    if (!UserSessionManager.getInstance(activity).isGoddess2()
                            && UserSessionManager.getInstance(activity).getUser().getIsFistCalls() == 1) {
                        ToastUtils.showToast(activity, StringDecoder.decode(""));
                    } else if (callInfo.getCamera_status() == 1) {
                        ToastUtils.showToast(activity, callInfo.getCamera_time_text());
                    } else {
                        boolean isSelected = !ivBottomBtnRight.isSelected();
                        callListener.showCameraTip(isSelected, StringDecoder.decode(""));
                    }
                }
            });
        }
    }

    /** 显示接听 */
    public void showPickUpButton(boolean isCalled) {
        showView();
        if (!isCalled) {
            ivBottomBtnRight.setSelected(true);
            btnBottomTipRight.setText(StringDecoder.decode(""));
            ivBottomBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !ivBottomBtnRight.isSelected();
                    callListener.showCameraTip(isSelected, StringDecoder.decode(""));
                }
            });
        }
        // These steps run whatever isCalled is: the price is shown, both tip labels are hidden,
        // and the right icon becomes the pick-up image.
        tvVideoCallPrice.setVisibility(View.VISIBLE);
        btnBottomTipLeft.setVisibility(View.GONE);
        btnBottomTipRight.setVisibility(View.GONE);
        ivBottomBtnRight.setImageResource(R.mipmap.agora_ic_pick_up);
        // This listener replaces any set just above, so a click on the right button ends up
        // calling showCallReward.
        ivBottomBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.showCallReward();
            }
        });
    }


}
