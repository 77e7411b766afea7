/*
 * Runs a one-to-one video call screen. It reads call parameters from the launching Intent, or from
 * the saved-state Bundle after recreation, and builds the wait view, the in-call panel and the
 * gift helpers. It then starts an outgoing call or accepts an incoming one through the presenter.
 * The presenter reports back through the CallView methods, which this class forwards to the panel,
 * the wait view or the gift managers. Those callbacks read the callInfo, yunxinAccid and userId
 * fields, so initEventAndData must fill them before dispatchCallType runs; lifecycle callbacks
 * pass start/stop and pause/resume on and onDestroy releases the helpers.
 */
package com.evdedex.business.p2p.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.evdedex.business.p2p.GiftAnimationManager;
import com.evdedex.business.p2p.GiftDialogManager;
import com.wellanix.agora.business.p2p.call.AgoraCallPresenter;
import com.wellanix.agora.business.p2p.call.CallListener;
import com.wellanix.agora.business.p2p.call.CallView;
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

import java.util.HashMap;

/**
 * 视频聊天界面
 */
public class P2PVideoChatActivity extends YRBaseActivity<CallListener>
        implements CallView, MsgNotificationPermission, CallVideoPermission, LiveInvitePermission, FestivalPermission {

    /**
     * The same keys serve both the Intent extras written by the static launchers and the Bundle
     * written in onSaveInstanceState, so a restore reads back exactly what was stored.
     */
    public static final String EXTRA_CALL_TYPE = StringDecoder.decode("");
    public static final String EXTRA_USER_ID = StringDecoder.decode("");
    public static final String EXTRA_SOURCE = StringDecoder.decode("");
    public static final String EXTRA_YUNXIN_ACCID = StringDecoder.decode("");
    public static final String EXTRA_CALL_ID = StringDecoder.decode("");
    public static final String EXTRA_ROOM_ID = StringDecoder.decode("");
    public static final String EXTRA_CALL_INFO = StringDecoder.decode("");
    /**
     * callId and userId are -1 when their extras are absent; for an outgoing call a userId of -1
     * makes dispatchCallType abort.
     */
    private int callId;
    private int userId;
    /**
     * Account of the peer in this call; incoming gifts, gift animations and notifications are
     * matched against it by string equality.
     */
    public String yunxinAccid;
    /**
     * Supplied whole on the accept path, built from userId and yunxinAccid on the call path,
     * replaced by showCallInfo and changed in place by setAudioEnabled.
     */
    public AgoraCallInfoData callInfo;
    private int callSource;

    private String roomId;
    private CallType callType;

    /*****************************
     * UI
     ******************************/
    // 等待界面
    private P2PVideoWaitView callController;
    // 操作面板
    private VideoCallingView panelView;
    // 礼物动画界面
    private GiftAnimationManager giftAnimationView;
    // 送礼物相关对话框
    private GiftDialogManager stateManager;

    /**
     * Forwarded to the presenter only after super.onStart, so the base activity is started first;
     * onStop follows the same order.
     */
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
    protected int getLayoutId() {
        return R.layout.agora_activity_p2p_video_chat;
    }

    /**
     * Maps the int through CallType.getInstance, validates the fields for that type, checks
     * permissions, and only then starts the session. Every failure shows a toast, finishes and
     * returns before startCallSession, so no session starts for a rejected launch. Types other
     * than CALL and ACCEPT skip validation and go straight to the permission check.
     */
    private void dispatchCallType(int callType) {
        this.callType = CallType.getInstance(callType);

        switch (this.callType) {
            case CALL:
                if (-1 == userId || TextUtils.isEmpty(yunxinAccid)) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                    return;
                }
                // A launch through startCallActivity carries no call info, so a minimal one is
                // built here; a callInfo restored from saved state is kept as is.
                if (null == callInfo) {
                    callInfo = new AgoraCallInfoData();
                    callInfo.setUser_id(userId);
                    callInfo.setYunxin_accid(yunxinAccid);
                }
                break;

            case ACCEPT:
                AgoraCallInfoData data = this.callInfo;
                if (null == data) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                    return;
                }
                // On accept the peer identity comes from callInfo and overwrites whatever userId
                // and yunxinAccid the Intent carried.
                userId = data.getUser_id();
                yunxinAccid = callInfo.getYunxin_accid();
                String acceptRoomId = callInfo.getRoom_id();
                callInfo.getAgora_url();
                // showCallInfo touches callController and panelView, which is why initView must
                // run before dispatchCallType.
                showCallInfo(callInfo);
                // The room id is passed twice, and the current user's id is parsed from the
                // session's string value.
                mPresenter.reportCallStatus(acceptRoomId, StringDecoder.decode(""), Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()),
                        userId, acceptRoomId, StringDecoder.decode(""));
                break;


            default:
                break;
        }

        // The permission check runs after the accept status report, so an accept can report its
        // status and still finish here.
        if (!checkPermissions()) {
            toastMessage(StringDecoder.decode(""));
            finish();
            return;
        }
        mPresenter.startCallSession(callId, callInfo, this.callType, callSource, roomId);
    }

    @Override
    protected CallListener initPresenter() {
        return new AgoraCallPresenter(this, this);
    }

    private void initView() {
        // The wait view and the in-call panel share one container; gift animations get their own
        // layout on top.
        FrameLayout callViewLayout = (FrameLayout) findViewById(R.id.fl_p2p_video_chat_content);
        FrameLayout giftAnimationLayout = (FrameLayout) findViewById(R.id.fl_gift_animation);

        // 初始化等待界面
        callController = new P2PVideoWaitView(this, callViewLayout, this, mPresenter);

        // 初始化对话中操作面板
        panelView = new VideoCallingView(this, callViewLayout, this, mPresenter);

        // 初始话礼物动画播放界面
        giftAnimationView = new GiftAnimationManager(giftAnimationLayout);

        // 礼物对话框状态
        stateManager = new GiftDialogManager(this, mPresenter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Defaults: call type CALL, source 1, callId and userId -1, roomId null when the extras
        // are missing.
        Intent intent = getIntent();
        int callType = intent.getIntExtra(EXTRA_CALL_TYPE, CallType.CALL.getType());
        userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        callSource = intent.getIntExtra(EXTRA_SOURCE, 1);
        callId = intent.getIntExtra(EXTRA_CALL_ID, -1);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);

        yunxinAccid = intent.getStringExtra(EXTRA_YUNXIN_ACCID);
        callInfo = (AgoraCallInfoData) intent.getSerializableExtra(EXTRA_CALL_INFO);

        // 如果Activity因为内存不够等原因销毁.
        if (null != savedInstanceState) {
            callType = savedInstanceState.getInt(EXTRA_CALL_TYPE, CallType.CALL.getType());
            userId = savedInstanceState.getInt(EXTRA_USER_ID);
            callSource = savedInstanceState.getInt(EXTRA_SOURCE);
            callId = savedInstanceState.getInt(EXTRA_CALL_ID);

            yunxinAccid = savedInstanceState.getString(EXTRA_YUNXIN_ACCID);
            callInfo = (AgoraCallInfoData) savedInstanceState.getSerializable(EXTRA_CALL_INFO);
            roomId = savedInstanceState.getString(EXTRA_ROOM_ID);
        }

        // 保持屏幕常亮并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        isBanScreenShots(true);

        // Views must exist before dispatchCallType, because the ACCEPT branch binds callInfo to
        // them.
        initView();
        dispatchCallType(callType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each helper is null-checked so that a destroy before initView assigned them does not
        // fail.
        if (null != callController) {
            callController.refresh();
        }

        if (null != stateManager) {
            stateManager.cleanup();
        }

        if (null != giftAnimationView) {
            giftAnimationView.release();
        }

        if (null != panelView) {
            panelView.clearFirstCallFlag();
        }

        // Finishes every P2pTaskPopActivity still on the ActivityStack so none outlives the call
        // screen.
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity instanceof P2pTaskPopActivity) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the wait view's player follows pause and resume; the presenter is driven by onStart
        // and onStop instead.
        if (null != callController) {
            callController.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != callController) {
            callController.resumePlayer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // this.callType is set on the first line of dispatchCallType, which initEventAndData
        // always reaches before any save.
        int callType = this.callType.getType();
        outState.putInt(EXTRA_CALL_TYPE, callType);
        outState.putInt(EXTRA_USER_ID, userId);
        outState.putInt(EXTRA_SOURCE, callSource);
        outState.putInt(EXTRA_CALL_ID, callId);

        outState.putString(EXTRA_YUNXIN_ACCID, yunxinAccid);
        outState.putString(EXTRA_ROOM_ID, roomId);
        outState.putSerializable(EXTRA_CALL_INFO, callInfo);
    }

    /**
     * Empty body without super, so Back neither finishes the activity nor ends the call.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A static method used to launch the call activity and initiate an outgoing call
     * 此方法已废弃
     *
     * @param content     context.
     * @param yunxinAccid 云信账号
     * @param userId      id that the inviter would like to invite.  呼叫用户UserID
     * @param callSource  source call source.  聊天的来源
     * @param roomId      房间ID
     * @param callId      要呼叫用户的callID
     */
    @Deprecated
    public static void startCallActivity(Context content, String yunxinAccid, int userId, int callSource,
                                        String roomId, int callId) {
        // No EXTRA_CALL_INFO is put, so dispatchCallType builds a minimal callInfo from the accid
        // and userId.
        Intent intent = new Intent();
        intent.setClass(content, P2PVideoChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.CALL.getType());
        intent.putExtra(EXTRA_YUNXIN_ACCID, yunxinAccid);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SOURCE, callSource);
        intent.putExtra(EXTRA_CALL_ID, callId);
        intent.putExtra(EXTRA_ROOM_ID,roomId);
        content.startActivity(intent);
    }

    /**
     * A static method used to launch the call activity and accept an incoming call
     *
     * @param context context.
     * @param info    call data. 呼叫信息
     */
    public static void startAcceptActivity(Context context, AgoraCallInfoData info) {
        // Only the type and the info are sent; callId falls back to -1, source to 1 and roomId to
        // null in initEventAndData.
        Intent intent = new Intent();
        intent.setClass(context, P2PVideoChatActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, CallType.ACCEPT.getType());
        intent.putExtra(EXTRA_CALL_INFO, info);
        context.startActivity(intent);

    }

    /**
     * Check permissions
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]
            {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            };

    /**
     * Checks the three entries in order and returns false at the first one not granted; nothing is
     * requested here, so a missing grant ends in finish in dispatchCallType.
     */
    private boolean checkPermissions() {
        boolean request_camera_access_success = ContextCompat.checkSelfPermission(this,
                REQUIRED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
        if (!request_camera_access_success) {
            return false;
        }
        boolean request_read_storage_success = ContextCompat.checkSelfPermission(this,
                REQUIRED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
        if (!request_read_storage_success) {
            return false;
        }
        boolean request_record_audio_success = ContextCompat.checkSelfPermission(this,
                REQUIRED_PERMISSIONS[2]) == PackageManager.PERMISSION_GRANTED;
        if (!request_record_audio_success) {
            return false;
        }
        return true;
    }

    @Override
    public void showCallInfo(AgoraCallInfoData info) {
        // Stored first so later callbacks such as showGame and setAudioEnabled see the latest
        // info.
        callInfo = info;
        callController.bindCallInfo(info);
        panelView.bindCallInfo(info);
    }

    @Override
    public void setVideoVisible(boolean visible) {
        // The CallView callbacks from here to switchCamera each pass their argument to one panel
        // or wait-view method; the method called, not the callback name, decides the visible
        // effect.
        panelView.setCameraButtonVisible(visible);
    }

    @Override
    public void setLocalView(SurfaceView view) {
        panelView.setSmallVideoSurface(view);
    }

    @Override
    public void setRemoteView(SurfaceView view) {
        panelView.setLargeVideoSurface(view);
    }

    @Override
    public void setRewardEnabled(boolean muted) {
        panelView.setMicSelected(muted);
    }

    @Override
    public void setVideoEnabled(boolean speakerOn) {
        panelView.setSoundSelected(speakerOn);
    }

    @Override
    public void hideRemoteVideo() {
        panelView.hideBeautyButton();
    }

    @Override
    public void onUserStateChanged(boolean isLocal, String tip) {
        // The same flag updates both the panel and the wait view.
        panelView.updateLocalVideo(isLocal, tip);
        callController.updateSelectedState(isLocal);
    }

    @Override
    public void onRemoteStateChanged(boolean isRemote, String tip) {
        panelView.updateRemoteVideo(isRemote, tip);
    }

    @Override
    public void setAudioEnabled(boolean isFollowed) {
        // Maps the flag to a follow status: true gives 1, false gives 2; callInfo must already be
        // set, which dispatchCallType ensures before the session starts.
        int isFollowedPC = isFollowed ? 1 : 2;
        callInfo.setFollow_status(isFollowedPC);
        panelView.setFunSelected(isFollowed);
    }

    @Override
    public void setGameVisible(boolean enable) {
        callController.showCallControls(enable);
        panelView.setGiftStyle(enable);
    }

    @Override
    public void showRewardDialog() {
        callController.onClosed();
    }

    @Override
    public void showGiftTip(String tip) {
        panelView.setCallingDuration(tip);

    }

    @Override
    public void setGiftAnimationVisible(boolean enable) {
        callController.showPickUpButton(enable);
        panelView.setGiftMode(enable);
    }

    @Override
    public void hideGiftTip() {
        panelView.showView();
    }

    @Override
    public void switchCamera() {
        callController.hideBottomRight();
    }

    /**********************************
     * 礼物动画impl
     *******************************/
    @Override
    public void showGiftAnimation(String userId, GiftAnimationParamBean animationData) {
        // Three cases: if the peer is the sender, a suffix is appended to the top content; if the
        // current user is the sender, the tip is cleared and the top content becomes a prefix plus
        // the recipient name; any other sender is ignored and nothing is queued.
        String yxUserId = UserSessionManager.getInstance(mContext).getUser().getYunxinAccid();
        if (yunxinAccid.equals(userId)) {
            // 礼物播放
            animationData.setTopContent(animationData.getTopContent() + StringDecoder.decode(""));
        } else if (yxUserId.equals(userId)) {
            animationData.setTip("");
            animationData.setTopContent(StringDecoder.decode("") + animationData.getToname());
        } else {
            return;
        }
        giftAnimationView.addGift(animationData);
    }

    /**********************************
     * 礼物dialog impl
     *******************************/
    @Override
    public void hideGiftAnimation() {
        if (null != stateManager) {
            // Opens the send-gift dialog aimed at the current peer.
            stateManager.showSendGiftDialog(yunxinAccid);
        }
    }

    @Override
    public void showGift(String talkId, OneGiftData data) {
        // Only gifts whose talkId equals the peer's accid open the receive dialog; all others are
        // dropped silently.
        if (yunxinAccid.equals(talkId)) {
            // 是对方发送的
            if (null != stateManager) {
                stateManager.showReceiveGiftDialog(yunxinAccid, data);
            }
        }
    }

    @Override
    public void stopRecording() {
        if (null != stateManager) {
            // Shows the gift dialog manager's tip dialog when it exists.
            stateManager.showTipDialog();
        }
    }

    @Override
    public void showGiftMessage(String talkId, String mesg) {
        // mesg is compared with four decoded constants in order; the first match wins and no match
        // does nothing.
        if (mesg.equals(StringDecoder.decode(""))) {
            // When isGoddess2 is false, showRemoteMessage runs 20000 ms (20 s) later on the
            // calling thread's Looper; the confirm dialog opens right away in either case.
            if (!UserSessionManager.getInstance(mContext).isGoddess2()) {
                // 如果不是女神
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRemoteMessage(StringDecoder.decode(""));
                    }
                }, 20000);
            }
            if (null != stateManager) {
                stateManager.showConfirmDialog(talkId);
            }
        } else if (mesg.equals(StringDecoder.decode(""))) {
            if (null != stateManager) {
                stateManager.showConfirmDialog(talkId);
            }
        } else if (mesg.equals(StringDecoder.decode(""))) {
            // talkId itself is the text shown in the panel's tip.
            showRemoteMessage(talkId);
        } else if (mesg.equals(StringDecoder.decode(""))) {
            // Opens the default route through Navigator.
            Navigator.openDefaultRoute(mContext);
        }
    }

    @Override
    public void showGame() {
        // showGame and hideGiftView both open CallInviteDialog for the peer in callInfo and differ
        // only in the int argument, 0 here and 1 there.
        new CallInviteDialog(this, callInfo.getYunxin_accid(), 0).show();
    }

    @Override
    public void hideGiftView() {
        new CallInviteDialog(this, callInfo.getYunxin_accid(), 1).show();
    }

    /**
     * Public so the delayed runnable in showGiftMessage and other callers can put text into the
     * panel's recharge tip.
     */
    public void showRemoteMessage(String info) {
        panelView.showRechargeTip(info);
    }

    @Override
    public void showReward(String callStatus) {
        // The status string is shown through the panel's message view.
        panelView.showMessage(callStatus);
    }

    /*消息通知*/
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> messageMap) {
        // A null map blocks the notification; otherwise it is allowed unless the sender under the
        // decoded key is the current peer. A missing key yields null, and equals(null) is false,
        // so the notification is allowed.
        if (messageMap == null) {
            return false;
        }

        String yx = messageMap.get(StringDecoder.decode(""));

        //是否等于当前聊天
        return !yunxinAccid.equals(yx);
    }

    /*通话视频*/
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> messageMap) {
        // Returns false regardless of the map; the live-invite and festival hooks below do the
        // same.
        return false;
    }

    /*直播邀请*/
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }

    /*节日的*/
    @Override
    public boolean isAllowShowFestival(HashMap<String, String> params) {
        return false;
    }
}
