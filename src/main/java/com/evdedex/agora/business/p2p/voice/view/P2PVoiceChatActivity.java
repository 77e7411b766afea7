/*
 * Runs the screen for a one-to-one voice call, either placing an outgoing call or answering an
 * incoming one. startCall and startAccept put the call details into the Intent. initEventAndData
 * reads them back, letting a saved Bundle override them, checks a runtime permission, builds the
 * panels and then calls handleCallType, which checks the input and calls mPresenter.launch. After
 * that the presenter drives the screen through the CallInfoProvider callbacks, which send each
 * event to one of the two panels, the gift animation manager or a dialog. While this screen is
 * shown, the permission interfaces block or filter popups from other features.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.evdedex.business.p2p.GiftAnimationManager;
import com.evdedex.business.p2p.GiftDialogManager;
import com.wellanix.agora.business.p2p.avcall.AvCallPresenter;
import com.wellanix.agora.business.p2p.avcall.CallInfoProvider;
import com.wellanix.agora.business.p2p.avcall.CallLauncher;
import com.wellanix.agora.business.task.P2pTaskPopActivity;
import com.wellanix.agora.call.CallType;
import com.wellanix.agora.dialog.CallInviteDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.FestivalPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ToastUtils;

import java.util.HashMap;

public class P2PVoiceChatActivity extends YRBaseActivity<CallLauncher> implements CallInfoProvider, MsgNotificationPermission, CallVideoPermission, LiveInvitePermission, FestivalPermission {
    /**
     * Each key names both an Intent extra and a key in the saved-state Bundle, so one set of keys
     * serves the first launch and recreation alike.
     */
    public static final String EXTRA_CALL_TYPE = StringDecoder.decode("");
    public static final String EXTRA_YUNXIN_ACCID = StringDecoder.decode("");
    public static final String EXTRA_USER_ID = StringDecoder.decode("");
    public static final String EXTRA_CHANNEL_TYPE = StringDecoder.decode("");
    public static final String EXTRA_CALL_INFO = StringDecoder.decode("");
    public static final String EXTRA_ROOM_ID = StringDecoder.decode("");

    /**
     * Set in handleCallType from the integer call type and not changed afterwards.
     */
    public CallType callType;
    public AgoraCallInfoData callInfo;
    /**
     * Holds -1 when the extra is missing, and the CALL branch refuses to start with that value.
     */
    public int userId;
    public String yunxinAccid;
    public int channelType;
    /**
     * Passed as the last argument of launch. It is separate from the room id that the ACCEPT
     * branch reads from callInfo.
     */
    private String roomId;

    /**
     * Both panels are attached to the same content frame, and most presenter callbacks are routed
     * to one or both of them.
     */
    private VoiceWaitView contentPanel;
    private VoiceCallingView controlPanel;
    private GiftAnimationManager giftAnimationView;
    private GiftDialogManager callHelper;

    /**
     * Must run before handleCallType, because the ACCEPT branch calls showCallInfo, which binds
     * both panels.
     */
    private void initView() {
        FrameLayout contentfl = (FrameLayout) findViewById(R.id.fl_p2p_voice_chat_content);
        FrameLayout givtfl = (FrameLayout) findViewById(R.id.fl_gift_animation);
        contentPanel = new VoiceWaitView(this, contentfl, this, mPresenter);
        controlPanel = new VoiceCallingView(this, contentfl, this, mPresenter);
        giftAnimationView = new GiftAnimationManager(givtfl);
        callHelper = new GiftDialogManager(this, mPresenter);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the call screen is shown.
    }

    /**
     * For ACCEPT, the peer's identity and room come from callInfo, which overwrites any userId or
     * accid from the extras. For CALL, they must already have come from the extras. Any other type
     * skips both checks. For CALL, callRoomId stays null and only roomId carries a room.
     */
    private void handleCallType(int type) {
        callType = CallType.getInstance(type);
        String callRoomId = null;

        switch (callType) {
            case ACCEPT:
                if (callInfo == null) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                    return;
                } else {
                    userId = callInfo.getUser_id();
                    yunxinAccid = callInfo.getYunxin_accid();
                    callRoomId = callInfo.getRoom_id();
                    showCallInfo(callInfo);
                }
                break;
            case CALL:
                if (-1 == userId || TextUtils.isEmpty(yunxinAccid)) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                    return;
                }
                break;
        }
        // Checks the permission again, right before the call starts, even though initEventAndData
        // already checked it.
        if (!hasRequiredPermission()) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }
        // This is the single point where the call is started. Every earlier failure ends in
        // finish() and returns without reaching it.
        mPresenter.launch(channelType, callType, userId, yunxinAccid, callRoomId,roomId);
    }

    @Deprecated
    public static void startCall(Context context, String accid, int userId, String roomId,int chatType) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.CALL.getType());
        intent.putExtra(EXTRA_YUNXIN_ACCID, accid);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CHANNEL_TYPE, chatType);
        context.startActivity(intent);
    }

    /**
     * Incoming call. Only the call type and callInfo are put in the Intent, so userId reads back
     * as -1 and the accid as null until the ACCEPT branch fills them from callInfo.
     */
    public static void startAccept(Context context, AgoraCallInfoData callInfoData) {
        Intent intent = new Intent();
        intent.setClass(context, P2PVoiceChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.ACCEPT.getType());
        intent.putExtra(EXTRA_CALL_INFO, callInfoData);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_voice_chat;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        // CALL is the default when the Intent carries no call type.
        int callTypeValue = CallType.CALL.getType();
        Intent intent = getIntent();
        callTypeValue = intent.getIntExtra(EXTRA_CALL_TYPE, callTypeValue);
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        channelType = intent.getIntExtra(EXTRA_CHANNEL_TYPE, -1);
        yunxinAccid = intent.getStringExtra(EXTRA_YUNXIN_ACCID);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        callInfo = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_CALL_INFO);
        // When a saved Bundle is present, its values replace those from the Intent. channelType is
        // not read from the Bundle, so it keeps the Intent value. userId becomes 0 if the Bundle
        // has no entry for it.
        if (savedInstanceState != null) {
            callTypeValue = savedInstanceState.getInt(EXTRA_CALL_TYPE, CallType.CALL.getType());
            userId = savedInstanceState.getInt(EXTRA_USER_ID);
            yunxinAccid = savedInstanceState.getString(EXTRA_YUNXIN_ACCID);
            callInfo = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_CALL_INFO);
            roomId = savedInstanceState.getString(EXTRA_ROOM_ID);
        }
        // Keeps the display on during the call and turns the screen on when the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        isBanScreenShots(true);
        // Finishing here happens before initView, so the panels and callHelper stay null. This is
        // why the lifecycle methods below check them for null.
        if (!hasRequiredPermission()) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }
        initView();
        handleCallType(callTypeValue);
    }

    @Override
    public void showCallInfo(AgoraCallInfoData callInfoData) {
        this.callInfo = callInfoData;
        contentPanel.bindCallInfo(callInfoData);
        controlPanel.bindCallInfo(callInfoData);
    }

    @Override
    public AgoraCallInfoData getCallInfo() {
        return callInfo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentPanel != null) {
            contentPanel.releaseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentPanel != null) {
            contentPanel.resumeVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callHelper != null) {
            callHelper.cleanup();
        }
        if (contentPanel != null) {
            contentPanel.pauseVideo();
        }
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity instanceof P2pTaskPopActivity) activity.finish();
        }
    }

    @Override
    protected CallLauncher initPresenter() {
        return new AvCallPresenter(this, this);
    }

    @Override
    public void showGiftMessage(String content, String sendGift) {
        int action = -1;
        if (sendGift.equals(StringDecoder.decode(""))) {
            action = 0;
        } else if (sendGift.equals(StringDecoder.decode(""))) {
            action = 2;
        } else if (sendGift.equals(StringDecoder.decode(""))) {
            action = 3;
        } else if (sendGift.equals(StringDecoder.decode(""))) {
            action = 1;
        }
        switch (action) {
            case 0:
                // Only when the session's isGoddess2() is false, this schedules showChatMessage to
                // run 20000 ms (20 s) later on a Handler created on the current thread.
                if (!UserSessionManager.getInstance(mContext).isGoddess2()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showChatMessage(StringDecoder.decode(""));
                        }
                    }, 20000);
                }
            // Case 0 has no break, so it always continues into case 1. Action 0 therefore also
            // shows the confirm dialog straight away, whether or not the delayed message was
            // scheduled.
            case 1:
                if (callHelper != null) {
                    callHelper.showConfirmDialog(content);
                }
                break;
            case 2:
                showChatMessage(content);
                break;
            case 3:
                Navigator.openDefaultRoute(mContext);
                break;
        }
    }

    /**
     * Chat text is shown through the control panel's recharge display rather than in a separate
     * view.
     */
    public void showChatMessage(final String message) {
        controlPanel.showRecharge(message);
    }

    @Override
    public void showGiftAnimation(final String accid, GiftAnimationParamBean valueBean) {
        String myAccid = UserSessionManager.getInstance(mContext).getUser().getYunxinAccid();
        if (yunxinAccid.equals(accid)) {
            if (giftAnimationView != null) {
                valueBean.setTopContent(valueBean.getTopContent() + StringDecoder.decode(""));
                giftAnimationView.addGift(valueBean);
            }
        } else if (myAccid.equals(accid)) {
            if (giftAnimationView != null) {
                valueBean.setTip("");
                valueBean.setTopContent(StringDecoder.decode("") + valueBean.getToname());
                giftAnimationView.addGift(valueBean);
            }
        }
    }

    @Override
    public void showGift(String content, OneGiftData giftBean) {
        if (giftBean == null) {
            return;
        }
        if (yunxinAccid.equals(content)) {
            if (callHelper != null) {
                callHelper.showReceiveGiftDialog(yunxinAccid, giftBean);
            }
        }
    }

    @Override
    public void showGiftTip(String seconds) {
        controlPanel.setDuration(seconds);
    }

    @Override
    public void hideGiftTip() {
        controlPanel.showView();
    }

    @Override
    public void hideGiftView() {
        // Invite dialog in mode 1 for the peer taken from callInfo. showGame opens the same dialog
        // in mode 0.
        CallInviteDialog dialog = new CallInviteDialog(this, getCallInfo().getYunxin_accid(), 1);
        dialog.show();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        int status = 2;
        if (enabled) {
            status = 1;
        }
        callInfo.setFollow_status(status);
        controlPanel.setFunSelected(enabled);
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        controlPanel.setSoundSelected(enabled);
    }

    @Override
    public void showReward(String msg) {
        controlPanel.showMessage(msg);
    }

    @Override
    public void setRewardEnabled(boolean enabled) {
        controlPanel.setMicSelected(enabled);
    }

    @Override
    public void showRewardDialog() {
        contentPanel.onClosed();
    }

    @Override
    public void setGiftAnimationVisible(boolean visible) {
        contentPanel.showRechargeState();
        controlPanel.setGiftIconOn();
    }

    @Override
    public void hideGiftAnimation() {
        if (callHelper != null) {
            callHelper.showSendGiftDialog(yunxinAccid);
        }
    }

    @Override
    public void setGameVisible(boolean visible) {
        contentPanel.hideBottomButtons();
        controlPanel.setGiftIconOff();
    }

    @Override
    public void showGame() {
        CallInviteDialog dialog = new CallInviteDialog(this, callInfo.getYunxin_accid(), 0);
        dialog.show();
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> notificationExtras) {
        if (notificationExtras == null) {
            return false;
        }

        String fromUser = notificationExtras.get(StringDecoder.decode(""));
        return !yunxinAccid.equals(fromUser);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> notificationExtras) {
        return false;
    }

    @Override
    public boolean isAllowShowFestival(HashMap<String, String> notificationExtras) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> notificationExtras) {
        return false;
    }

    /**
     * Checks one runtime permission through ContextCompat. Both the startup path and
     * handleCallType depend on it.
     */
    public boolean hasRequiredPermission() {
        return ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
    }
}
