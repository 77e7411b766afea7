/*
 * Runs the in-call screen of a one-to-one video call. It binds the layout's views and sends button
 * taps either to the CallListener controller or to the CallView host. It also places two
 * SurfaceViews into a large and a small container and swaps them when the small one is tapped.
 * Callers supply the surfaces through setLargeVideoSurface and setSmallVideoSurface and the peer
 * data through bindCallInfo, and most click paths and the free-call countdown read that data, so
 * bindCallInfo must run first. The first updateRemoteVideo call starts a one-time 59-tick
 * countdown for first calls, which for non-goddess users checks the balance through checkBalance.
 */
package com.evdedex.business.p2p.video.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.evdedex.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.wellanix.agora.business.p2p.call.CallListener;
import com.wellanix.agora.business.p2p.call.CallView;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.wellanix.agora.business.task.P2pTaskPopActivity;
import com.wellanix.agora.dialog.CallTipDialog;
import com.wellanix.agora.dialog.FirstCallDialog;
import com.wellanix.agora.dialog.LowBalanceDialog;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.UserInfo;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.gartatia.tool.ClickThrottle;
import com.gartatia.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the shared click listener for most buttons; the recharge link, the task icon and the
 * tip's close icon get their own anonymous listeners in initViews.
 */
public class VideoCallingView extends BaseMvpView<YRBaseActivity> implements View.OnClickListener {
    private CallListener callController;
    private CallView callPageHost;
    /**
     * False while smallVideoSurface sits in the small container and largeVideoSurface in the large
     * one, true after an odd number of swaps; updateLocalVideo and updateRemoteVideo use it to
     * decide which tip area belongs to which side.
     */
    private boolean videoSwapped;
    /**
     * Stays null until bindCallInfo gets a non-null value; the recharge, camera and game click
     * branches and checkBalance dereference it.
     */
    private AgoraCallInfoData callInfo;
    private RelativeLayout largeVideoContainer;
    private RelativeLayout smallVideoContainer;
    private ImageView frontBackCameraButton; // 切换前后摄像头按钮
    private ImageView beautyButton; // 切换美颜按钮
    private ImageView giftButton; // 赠送礼物按钮
    private ImageView gameButton; // 转盘游戏按钮
    private ImageView funButton; // 关注按钮
    private ImageView switchCameraButton; // 关闭和打开摄像头的按钮
    private View taskIcon; // 任务按钮
    private View hangUpButton; // 挂断通话按钮
    private ImageView micButton; // 关闭和打开麦克风的按钮
    private ImageView soundButton; // 静音和正常模式的按钮
    private ImageView rechargeButton; // 充值按钮
    private SurfaceView smallVideoSurface;
    private SurfaceView largeVideoSurface;
    private View smallCameraLayout;
    private TextView smallCameraTips;
    private View largeCameraLayout;
    private TextView largeCameraTips;
    private ImageView avatarView;
    private TextView nameText;
    private TextView funNumText;
    private TextView callingDurationText2;
    private TextView messageTextOne;
    private TextView messageTextTwo;
    private TextView messageTextThree;
    /**
     * Created on the first non-empty message; holds at most three entries, with index 0 the oldest
     * and shown in the top text view.
     */
    private List<String> messageQueue;
    private ImageView giftTypeIcon;
    /**
     * Kept with remoteVideoOn so swapVideoViews can re-apply both states after moving the surfaces
     * between containers.
     */
    private boolean localVideoOn;
    private boolean remoteVideoOn;
    private View freeCountDownLayout; // 免费通话的布局
    private View anchorFreeCountDownLayout; // 女神免费通话的布局
    private GameListDialog gameTreasureDialog;
    /**
     * Set to true on the first startFreeCallCountDown call that has callInfo, and never reset in
     * this class, so the countdown runs at most once per view.
     */
    private boolean countDownStarted; // 是否倒计时开始了
    private TextView countDownText; // 免费通话倒计时文本
    private TextView anchorCountDownText; // 免费通话倒计时文本
    TextView smallChargeText;
    TextView gotoRechargeText;
    private RelativeLayout rechargeTipLayout; // 提示跳转到充值界面的布局

    /**
     * 消息消除的Runnable
     */
    private Runnable removeMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops the oldest line, then re-renders through showMessage with an empty string,
            // which adds nothing. While lines remain it schedules this runnable again, so three
            // queued lines clear in about six seconds.
            messageQueue.remove(0);
            showMessage("");
        }
    };

    /**
     * Stores the page host and the call controller that the click handlers and the countdown
     * callbacks delegate to.
     */
    public VideoCallingView(YRBaseActivity rootActivity, ViewGroup rootView,
                            CallView callHost, CallListener callController) {
        super(rootActivity, rootView);
        this.callPageHost = callHost;
        this.callController = callController;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat_calling_layout;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, since one listener serves every button registered with this.
        int viewId = v.getId();
        if (R.id.iv_recharge == viewId) { // 充值
            // An is_recharge of 0 opens the default route; any other value opens the route with
            // the message origin type and 0.
            if (callInfo.getIs_recharge() == 0) {
                Navigator.openDefaultRoute(activity);
            } else {
                Navigator.openRouteWithInts(activity, OriginType.ORIGIN_BY_MESSAGE.getType(), 0);
            }
        } else if (R.id.iv_switch_beauty == viewId) { // 美颜切换
            callPageHost.stopRecording();
        } else if (R.id.iv_gift == viewId) { // 送礼物
            callPageHost.hideGiftAnimation();
        } else if (R.id.ll_small_illegal_camera == viewId || R.id.rl_small_video == viewId) { // 视频切换
            swapVideoViews();
        } else if (R.id.iv_front_back_camera == viewId) { // 切换前后置摄像头
            // Taps that arrive within 1000 ms of the last throttled tap are dropped, so rapid taps
            // don't reach the controller repeatedly.
            if (ClickThrottle.isFastClick(switchCameraButton, 1000)) {
                return;
            }
            callController.switchCamera();
        } else if (R.id.iv_hang_up == viewId) { // 挂断视频通话
            callController.showCallGame();
        } else if (R.id.iv_switch_sound == viewId) { // 在视频和静音间切换
            // Passes the inverse of the button's current selected state; this branch does not
            // change the selected state, which is set from outside through setSoundSelected.
            boolean selected = soundButton.isSelected();
            callController.setCallRewardEnabled(!selected);
        } else if (R.id.iv_switch_camera == viewId) { // 打开和关闭本地摄像头
            if (ClickThrottle.isFastClick(switchCameraButton, 1000)) {
                return;
            }
            // A non-goddess user whose cached first-call flag is 1 sees FirstCallDialog instead of
            // a toggle. Otherwise a camera_status of 1 shows camera_time_text as a toast, and any
            // other status asks the controller for the camera tip with the inverse of the button's
            // selected state.
            if (!UserSessionManager.getInstance(activity).isGoddess2() && UserSessionManager.getInstance(activity).getUser().getIsFistCalls() == 1) { //首次通话
                FirstCallDialog firstCallSmDialog = new FirstCallDialog(activity, callInfo.getIs_recharge());
                firstCallSmDialog.show();
            } else {
                if (callInfo.getCamera_status() == 1) {
                    callPageHost.toastMessage(callInfo.getCamera_time_text());
                } else {
                    boolean selected = switchCameraButton.isSelected();
                    callController.showCameraTip(!selected, StringDecoder.decode(""));
                }
            }
        } else if (R.id.iv_switch_mic == viewId) { // 禁麦和正常模式的切换
            // As with sound, the mic button's selected state only changes through setMicSelected.
            boolean selected = micButton.isSelected();
            callController.setCallGameVisible(!selected);
        } else if (R.id.iv_switch_fun == viewId) { // 切换关注非关注状态
            // The selected state mirrors follow_status from bindCallInfo or a later setFunSelected
            // call.
            if (funButton.isSelected()) { // 当前是关注的状态 点击后取消关注
                callController.hideCallWindow();
            } else { // 当前是取消关注状态 点击后关注
                callController.hideCallView();
            }
        } else if (R.id.iv_switch_game == viewId) { // 转盘游戏
            showGameDialog(callInfo.getYunxin_accid(), 1);
        }
    }

    /**
     * Moves each surface into the other container. Both containers are emptied first because a
     * View can have only one parent, and addView throws if the child is still attached elsewhere.
     */
    private void swapVideoViews() {
        smallVideoContainer.removeAllViews();
        largeVideoContainer.removeAllViews();
        String localTips;
        String remoteTips;
        // Reads the tip texts before the flag flips. While unswapped, the local tip lives in the
        // small tip view and the remote one in the large view; the reverse holds while swapped.
        if (videoSwapped) {
            localTips = largeCameraTips.getText().toString();
            remoteTips = smallCameraTips.getText().toString();
        } else {
            localTips = smallCameraTips.getText().toString();
            remoteTips = largeCameraTips.getText().toString();
        }
        videoSwapped = !videoSwapped;
        if (videoSwapped) {
            // Whichever surface ends up in the small container gets setZOrderOnTop, so it draws
            // above the one in the large container, which is set as a media overlay.
            smallVideoSurface.setZOrderMediaOverlay(true);
            largeVideoSurface.setZOrderOnTop(true);
            smallVideoContainer.addView(largeVideoSurface);
            largeVideoContainer.addView(smallVideoSurface);
        } else {
            largeVideoSurface.setZOrderMediaOverlay(true);
            smallVideoSurface.setZOrderOnTop(true);
            smallVideoContainer.addView(smallVideoSurface);
            largeVideoContainer.addView(largeVideoSurface);
        }
        // Re-applying both video states afterwards writes the captured tips into the tip areas
        // that now match each surface's container.
        callController.startRemoteVideo();
        updateLocalVideo(localVideoOn, localTips);
        updateRemoteVideo(remoteVideoOn, remoteTips);
    }

    @Override
    protected void initViews() {
        freeCountDownLayout = rootView.findViewById(R.id.ll_free_count_down);
        anchorFreeCountDownLayout = rootView.findViewById(R.id.ll_free_count_down_anchor);
        countDownText = rootView.findViewById(R.id.tv_count_down);
        taskIcon = rootView.findViewById(R.id.iv_zb_ic_task);
        // The task entry is shown only when the app init data's friends-task switch equals 1.
        if (AppInitManager.getInstance().getAppInitData().getOpenFriendsTask() == 1) {
            taskIcon.setVisibility(View.VISIBLE);
        } else {
            taskIcon.setVisibility(View.GONE);
        }
        messageTextOne = rootView.findViewById(R.id.tv_result_01);
        messageTextTwo = rootView.findViewById(R.id.tv_result_02);
        messageTextThree = rootView.findViewById(R.id.tv_result_03);
        gameButton = rootView.findViewById(R.id.iv_switch_game);
        largeVideoContainer = rootView.findViewById(R.id.rl_large_video);
        smallVideoContainer = rootView.findViewById(R.id.rl_small_video);
        smallCameraTips = rootView.findViewById(R.id.tv_small_camera_tips);
        smallCameraLayout = rootView.findViewById(R.id.ll_small_illegal_camera);
        frontBackCameraButton = rootView.findViewById(R.id.iv_front_back_camera);
        switchCameraButton = rootView.findViewById(R.id.iv_switch_camera);
        avatarView = rootView.findViewById(R.id.civ_portrait);
        nameText = rootView.findViewById(R.id.tv_name);
        largeCameraTips = rootView.findViewById(R.id.tv_large_camera_tips);
        funNumText = rootView.findViewById(R.id.tv_fun_num);
        funButton = rootView.findViewById(R.id.iv_switch_fun);
        largeCameraLayout = rootView.findViewById(R.id.ll_large_illegal_camera);
        beautyButton = rootView.findViewById(R.id.iv_switch_beauty);
        callingDurationText2 = rootView.findViewById(R.id.tv_calling_duration);
        giftButton = rootView.findViewById(R.id.iv_gift);
        giftTypeIcon = rootView.findViewById(R.id.iv_gift_type);
        hangUpButton = rootView.findViewById(R.id.iv_hang_up);
        soundButton = rootView.findViewById(R.id.iv_switch_sound);
        micButton = rootView.findViewById(R.id.iv_switch_mic);
        rechargeButton = rootView.findViewById(R.id.iv_recharge);
        anchorCountDownText = rootView.findViewById(R.id.tv_count_down_anchor);
        smallChargeText = rootView.findViewById(R.id.tv_small_charge_content);
        gotoRechargeText = rootView.findViewById(R.id.tv_goto_recharge);
        rechargeTipLayout = rootView.findViewById(R.id.rl_recharge_tip);

        // The recharge link opens the same route as the recharge button's non-zero is_recharge
        // branch, without checking is_recharge.
        gotoRechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRouteWithInts(activity, OriginType.ORIGIN_BY_MESSAGE.getType(), 0);
            }
        });
        taskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转任务
                Intent intent = new Intent(activity, P2pTaskPopActivity.class);
                activity.startActivity(intent);
            }
        });
        // Closes the recharge tip that showRechargeTip made visible.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeTipLayout.setVisibility(View.GONE);
            }
        });

        // 设置一系列点击事件
        beautyButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        smallCameraLayout.setOnClickListener(this);
        smallVideoContainer.setOnClickListener(this);
        frontBackCameraButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        funButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // The game button gets a listener only when the turntable status equals 1; with any other
        // value it is hidden and never wired.
        if (AppInitManager.getInstance().getAppInitData().getTurntableStatus() == 1) {
            gameButton.setOnClickListener(this);
        } else {
            gameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the beauty button.
     */
    public void hideBeautyButton() {
        beautyButton.setVisibility(View.GONE);
    }

    void setFunSelected(boolean on) {
        funButton.setSelected(on);
    }

    void setCameraButtonVisible(boolean visible) {
        switchCameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setMicSelected(boolean micActivation) {
        micButton.setSelected(micActivation);
    }

    void setSoundSelected(boolean soundActivation) {
        soundButton.setSelected(soundActivation);
    }

    /**
     * 清除首次通话的标记
     */
    public void clearFirstCallFlag() {
        // The flag is cleared only once the controller reports the call connected, and only for
        // non-goddess users still marked as first callers; it changes the user object returned by
        // getUser.
        if (callController.isConnected()) {
            if (!UserSessionManager.getInstance(activity).isGoddess2() && UserSessionManager.getInstance(activity).getUser().getIsFistCalls() == 1) {
                UserSessionManager.getInstance(activity).getUser().setIsFistCalls(0);
            }
        }
    }

    /**
     * 显示小窗的提示文本
     */
    private void showSmallCameraTips(boolean visible, String message) {
        // The message is written even when the layout is hidden, so callers pass an empty string
        // to clear it.
        smallCameraLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        smallCameraTips.setText(message);
    }

    /**
     * In multi-gift mode the camera button is deselected and the tip moves to the large area; in
     * single mode the camera button is selected and the tip shows in the small area.
     */
    void setGiftMode(boolean multiGift) {
        if (multiGift) {
            giftTypeIcon.setImageResource(R.mipmap.agora_liveroom_ic_gift_qiushang);
            switchCameraButton.setSelected(false);
            VideoCallingView.this.showSmallCameraTips(false, "");
            VideoCallingView.this.showLargeCameraTips(true, StringDecoder.decode(""));
        } else {
            giftTypeIcon.setImageResource(R.mipmap.agora_liveroom_ic_gift_dashang);
            switchCameraButton.setSelected(true);
            VideoCallingView.this.showSmallCameraTips(true, StringDecoder.decode(""));
            VideoCallingView.this.showLargeCameraTips(false, "");
        }
    }

    /**
     * Calls startFreeCallCountDown first, which returns at once after its first successful run or
     * while callInfo is null.
     */
    void updateRemoteVideo(boolean remoteVideoOn, String remoteTips) {
        startFreeCallCountDown();
        this.remoteVideoOn = remoteVideoOn;
        // The surface may still be null if setLargeVideoSurface has not run yet, so the visibility
        // change is skipped then.
        if (this.largeVideoSurface != null) {
            this.largeVideoSurface.setVisibility(this.remoteVideoOn ? View.INVISIBLE : View.VISIBLE);
        }
        if (remoteVideoOn) {
            // When swapped, the remote surface sits in the small container, so its tip goes to the
            // small area.
            if (videoSwapped) {
                VideoCallingView.this.showSmallCameraTips(true, remoteTips);
            } else {
                VideoCallingView.this.showLargeCameraTips(true, remoteTips);
            }
        } else {
            if (videoSwapped) {
                VideoCallingView.this.showSmallCameraTips(false, "");
            } else {
                VideoCallingView.this.showLargeCameraTips(false, "");
            }
        }
    }

    /**
     * An empty message only re-renders the queue. For example, with [a, b, c] queued, adding d
     * removes a, giving [b, c, d], and the three text views show b, c and d.
     */
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (messageQueue == null) {
                messageQueue = new ArrayList<>();
            }
            if (messageQueue.size() > 2) {
                messageQueue.remove(0);
            }
            messageQueue.add(message);
        }
        // Only the top text view carries the removal runnable. Removing it before posting keeps a
        // single pending removal, and each new message restarts the two-second timer.
        if (messageQueue != null && messageQueue.size() > 0) {
            messageTextOne.setVisibility(View.VISIBLE);
            messageTextOne.setText(messageQueue.get(0));
            messageTextOne.removeCallbacks(removeMessageRunnable);
            messageTextOne.postDelayed(removeMessageRunnable, 2000L);
            if (messageQueue.size() > 1) {
                messageTextTwo.setVisibility(View.VISIBLE);
                messageTextTwo.setText(messageQueue.get(1));
                if (messageQueue.size() > 2) {
                    messageTextThree.setVisibility(View.VISIBLE);
                    messageTextThree.setText(messageQueue.get(2));
                } else {
                    messageTextThree.setVisibility(View.GONE);
                }
            } else {
                messageTextTwo.setVisibility(View.GONE);
            }
        } else {
            messageTextOne.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the caller-formatted duration; startFreeCallCountDown hides this view during a
     * first-call countdown.
     */
    public void setCallingDuration(String durationText) {
        callingDurationText2.setText(durationText);
    }

    /**
     * Applies the same icon, camera-selection and tip changes as setGiftMode for the given flag.
     */
    public void setGiftStyle(boolean multiGift) {
        if (multiGift) {
            giftTypeIcon.setImageResource(R.mipmap.agora_liveroom_ic_gift_qiushang);
            switchCameraButton.setSelected(false);
            VideoCallingView.this.showSmallCameraTips(false, "");
            VideoCallingView.this.showLargeCameraTips(true, StringDecoder.decode(""));
        } else {
            giftTypeIcon.setImageResource(R.mipmap.agora_liveroom_ic_gift_dashang);
            switchCameraButton.setSelected(true);
            VideoCallingView.this.showSmallCameraTips(true, StringDecoder.decode(""));
            VideoCallingView.this.showLargeCameraTips(false, "");
        }
    }

    /**
     * Replaces whatever the large container held. It fills the container with MATCH_PARENT and
     * marks the surface as a media overlay so that a surface set on top can draw above it.
     */
    void setLargeVideoSurface(SurfaceView surfaceView) {
        largeVideoContainer.removeAllViews();
        largeVideoSurface = surfaceView;
        largeVideoSurface.setZOrderMediaOverlay(true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        largeVideoContainer.addView(largeVideoSurface, layoutParams);
        largeVideoSurface.setVisibility(View.VISIBLE);
    }

    /**
     * The camera button's selected state follows the local video state here, so the camera click
     * branch sends the inverse of the last reported state.
     */
    void updateLocalVideo(boolean isLocalVideoOn, String localTips) {
        switchCameraButton.setSelected(isLocalVideoOn);
        this.localVideoOn = isLocalVideoOn;
        if (this.smallVideoSurface != null) {
            this.smallVideoSurface.setVisibility(this.localVideoOn ? View.INVISIBLE : View.VISIBLE);
        }
        if (isLocalVideoOn) {
            // When swapped, the local surface sits in the large container, so its tip goes to the
            // large area.
            if (videoSwapped) {
                VideoCallingView.this.showLargeCameraTips(true, localTips);
            } else {
                VideoCallingView.this.showSmallCameraTips(true, localTips);
            }
        } else {
            if (videoSwapped) {
                VideoCallingView.this.showLargeCameraTips(false, "");
            } else {
                VideoCallingView.this.showSmallCameraTips(false, "");
            }
        }
    }

    /**
     * Fetches the user index data from the service and writes the returned balance into the
     * session user, then saves it. Stage 1 is the mid-countdown check and stage 2 the
     * end-of-countdown check.
     */
    private void checkBalance(final int stage) {
        AnchorFightingService.getInstance().map(ResponseTransformers.dataTransformer()).subscribe(new Observer<UserInfoIndexData>() {
            // Belongs to this one subscription, so each checkBalance call creates its own dialog
            // at most once.
            private LowBalanceDialog balanceDialog;

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull UserInfoIndexData userInfoIndexData) {
                UserInfo user = UserSessionManager.getInstance(activity).getUser();
                int balance = userInfoIndexData.getBalance();
                user.setBalance(userInfoIndexData.getBalance());
                UserSessionManager.getInstance(activity).saveUser(user);
                // Stage 1 shows a low-balance dialog when the balance is 0 and keeps the call
                // going. Stage 2 closes the page on a balance of 0; otherwise it clears the cached
                // first-call flag.
                if (stage == 1) { //第一阶段
                    if (balance == 0) {
                        if (balanceDialog == null) {
                            balanceDialog = new LowBalanceDialog(activity, callInfo.getIs_recharge());
                        }
                        if (!balanceDialog.isShowing()) {
                            balanceDialog.show();
                        }
                    }
                } else {
                    if (balance == 0) {
                        callPageHost.closeCurrPage();
                    } else {
                        UserSessionManager.getInstance(activity).getUser().setIsFistCalls(0);
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // Errors are only printed, so a failed check neither closes the page nor shows the
                // dialog.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null argument leaves the previous data in place. The data is stored before the activity
     * and host checks, so later clicks can still read it even when the header views are not
     * filled.
     */
    void bindCallInfo(AgoraCallInfoData callInfo) {
        if (callInfo == null) {
            return;
        }
        this.callInfo = callInfo;
        if (activity == null) return;
        if (callPageHost == null) return;
        nameText.setText(callInfo.getNickname());
        funNumText.setText(callInfo.getFans());
        ImageLoader.displayImage(activity, callInfo.getAvatar(), avatarView);
        // Only a follow_status of 1 selects the follow button; any other value deselects it.
        if (callInfo.getFollow_status() == 1) {
            funButton.setSelected(true);
        } else {
            funButton.setSelected(false);
        }
    }

    /**
     * Unlike the large surface, this one is added without explicit layout params and is set on
     * top, so it draws above the large surface.
     */
    void setSmallVideoSurface(SurfaceView surfaceView) {
        smallVideoContainer.removeAllViews();
        smallVideoSurface = surfaceView;
        smallVideoSurface.setZOrderOnTop(true);
        smallVideoContainer.addView(smallVideoSurface);
    }

    /**
     * The dialog instance is created once and reused, but its listener is replaced on every call,
     * so the callbacks use the latest yunxinAccid.
     */
    public void showGameDialog(String yunxinAccid, int turntableStatus) {
        if (gameTreasureDialog == null) {
            gameTreasureDialog = new GameListDialog();
        }
        gameTreasureDialog.setListener(new GameListDialog.GameClickListener() {
            @Override
            public void onTypeOneClick() {
                // Goddess users get CallTipDialog with 1 for the first game type and 0 for URL
                // games; other users go straight to the game screen or the web view.
                if (UserSessionManager.getInstance(activity).isGoddess2()) {
                    CallTipDialog callTipDialog = new CallTipDialog(activity, callInfo.getYunxin_accid(), 1);
                    callTipDialog.show();
                } else {
                    Intent intent = new Intent(activity, GameTreasureBoxActivity.class);
                    intent.putExtra(StringDecoder.decode(""), yunxinAccid);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onTypeTwoClick() {

            }

            @Override
            public void onUrlClick(String name, String imgCover) {
                if (UserSessionManager.getInstance(activity).isGoddess2()) {
                    CallTipDialog callTipDialog = new CallTipDialog(activity, callInfo.getYunxin_accid(), 0);
                    callTipDialog.show();
                } else {
                    Navigator.openLiveRoomWebviewWithUrl(activity, name, imgCover);
                }
            }
        });
        // Shown through the activity's support fragment manager under the dialog class's simple
        // name as its tag.
        gameTreasureDialog.show(activity.getSupportFragmentManager(), GameListDialog.class.getSimpleName());
    }

    /**
     * The flag is set before the first-call check, so calls that are not first calls also never
     * re-enter. The goddess branch only shows a countdown, while the other branch also triggers
     * balance checks.
     */
    private void startFreeCallCountDown() {
        if (countDownStarted || callInfo == null) {
            return;
        }
        countDownStarted = true;
        if (UserSessionManager.getInstance(activity).isGoddess2()) {
            // 女神 免费通话一分钟倒计时
            if (callInfo.getIsFistCalls() == 1) {
                // The goddess countdown layout replaces the duration text and is hidden again in
                // onComplete.
                anchorFreeCountDownLayout.setVisibility(View.VISIBLE);
                callingDurationText2.setVisibility(View.GONE);
                // 开启倒计时
                Observable.interval(0, 1, TimeUnit.SECONDS).take(59).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // interval(0, 1 s).take(59) emits 0 through 58, the first value at
                                // once, so the text runs from 60 at tick 0 down to 2 at tick 58,
                                // each followed by the decoded suffix.
                                anchorCountDownText.setText((60 - aLong) + StringDecoder.decode(""));
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                anchorFreeCountDownLayout.setVisibility(View.GONE);
                            }
                        });
            }
        } else {
            // 此处进行倒计时
            if (callInfo.getIsFistCalls() == 1) {
                // For callers the free-call layout replaces the duration text for the same 59
                // ticks.
                callingDurationText2.setVisibility(View.GONE);
                freeCountDownLayout.setVisibility(View.VISIBLE);
                // 开启倒计时
                Observable.interval(0, 1, TimeUnit.SECONDS).take(59).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                countDownText.setText((60 - aLong) + StringDecoder.decode(""));
                                // At tick 30, while the text shows 30, a balance fetch runs, but
                                // only if the cached balance is already 0.
                                if (aLong == 30) {
                                    // 检查余额
                                    if (UserSessionManager.getInstance(activity).getUser().getBalance() == 0) {
                                        checkBalance(1);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // After the last tick the layout is hidden and the stage 2 check
                                // decides whether the page closes.
                                freeCountDownLayout.setVisibility(View.GONE);
                                checkBalance(2);
                            }
                        });
            }
        }
    }

    /**
     * Like showSmallCameraTips, this writes the message even when the layout is hidden.
     */
    private void showLargeCameraTips(boolean visible, String message) {
        largeCameraLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        largeCameraTips.setText(message);
    }

    public void showRechargeTip(String message) {
        // Goddess users see the tip without the go-to-recharge link; everyone else gets the link.
        if (UserSessionManager.getInstance(activity).isGoddess2()) {
            gotoRechargeText.setVisibility(View.GONE);
        } else {
            gotoRechargeText.setVisibility(View.VISIBLE);
        }
        // The decoded prefix is joined to the caller's message before the tip layout is made
        // visible.
        smallChargeText.setText(StringDecoder.decode("") + message);
        rechargeTipLayout.setVisibility(View.VISIBLE);
    }
}
