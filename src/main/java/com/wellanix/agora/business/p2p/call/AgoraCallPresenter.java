/*
 * Drives one peer-to-peer video call and connects the call page, the RTC engine wrapper, the NIM
 * notification service and the backend call API. A call starts in startCallSession, which arms a
 * timeout and records the peer and room. The caller fetches the room through requestCallInfo. The
 * callee starts media through showCallRewardText or showCallReward, and both paths go through
 * startCall, which initialises the engine, binds the local view and joins the channel. Engine
 * events arrive on engineListener and update the view, the duration display and backend status
 * reports. onDestroy tears everything down and tells the server to cancel or hang up depending on
 * whether the channel was ever joined.
 */
package com.wellanix.agora.business.p2p.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.evdedex.AgoraManager;
import com.wellanix.agora.api.AgoraApi;
import com.evdedex.business.p2p.P2pPresenter;
import com.wellanix.agora.business.p2p.game.GameLotteryActivity;
import com.wellanix.agora.engine.CallEngine;
import com.evdedex.bridge.events.RtcEventListener;
import com.wellanix.agora.call.CallType;
import com.evdedex.utils.NotificationSender;
import com.weldetec.agora.bean.BeautyFilterItem;
import com.weldetec.agora.bean.BeautyOptionsItem;
import com.weldetec.agora.event.ResetBeautyOptionsEvent;
import com.weldetec.agora.event.UpdateBeautyOptionsEvent;
import com.app.base.AppConfig;
import com.welletec.base.constant.CallConstants;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.net.rx.BaseObserver;
import com.welletec.base.net.rx.ResponseTransformer;
import com.welletec.base.utils.ResourceRegistry;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.handler.WeakRefHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import livekit.core.feature.option.BeautyOption;

public class AgoraCallPresenter extends BaseMvpPresenter<CallView> implements CallListener {

    private int userId;  // 对方的userid
    private int myUserId;  // 自己的userid
    private String peerAccid;  // 对方的accid
    private String roomId;  // 房间id
    /**
     * Set from isGoddess2 at session start; it picks the default speaker state, the delayed
     * speaker switch after the peer joins, whether transcoding starts, and the tile order in the
     * transcoded layout.
     */
    private boolean localFirst;

    private SurfaceView localView;
    private SurfaceView remoteView;
    /**
     * Last call duration passed to updateDuration; cancelCall sends this value to the server, so
     * it reflects the most recent stats tick.
     */
    private int durationSeconds;
    private P2pPresenter notifier;
    /**
     * Pending one-second tick scheduled after each stats callback; it is disposed before a new
     * tick is scheduled so at most one is outstanding.
     */
    private io.reactivex.disposables.Disposable timerDisposable;
    private AgoraCallInfoData callInfo;
    private int mode;
    private String extraInfo;
    private String callId;
    private boolean speakerOn = true;
    private boolean cameraEnabled = true;
    private boolean audioMuted = false;
    private boolean remoteMuted = false;
    private String agoraUrl;
    /**
     * Becomes true only in onJoinChannelSuccess; onDestroy uses it to choose between cancelCall
     * and hangUpCall, and showCallRewardText uses it to ignore a repeated start.
     */
    private boolean connected = false;
    private CallType callRole;
    private int callMode;

    /**
     * Engine wrapper used for rendering, muting, beauty and channel calls; it must be initialised
     * in initEngine before startCall creates render views or joins.
     */
    CallEngine callEngine = new CallEngine();

    /**
     * Added to AgoraManager in initEngine and removed in onDestroy before the manager is
     * destroyed, so callbacks stop before teardown.
     */
    private RtcEventListener engineListener = new RtcEventListener() {
        @Override
        public void onUserOffline(int rtc_error, int cdn_error) {
            Activity activity = ActivityStack.getTopActivity();
            if(activity instanceof GameLotteryActivity){
                activity.finish();
            }
            mView.closeCurrPage();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Only the accepting side asks for room status here; the calling side asks in
            // onJoinChannelSuccess instead.
            if (CallType.ACCEPT == callRole) {
                requestRoomStatus();
            }
            setupRemoteView(uid);
            // A remote user joining counts as connected, so every pending timeout message from
            // setCallTimeout or onJoinChannelSuccess is dropped, because handleMessage would
            // otherwise close the page.
            handler.removeCallbacksAndMessages(null);  // 认为已接通状态，取消呼叫超时
            mView.showRewardDialog();
            mView.hideGiftTip();
            mView.onRemoteStateChanged(localFirst, com.dralefen.StringDecoder.decode(""));
            // When localFirst is set, the speaker is forced on 2 * 1000 = 2000 ms later on a plain
            // Handler of the current thread.
            if (localFirst) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSpeakerOn(true);
                    }
                }, 2 * 1000);
            }
            reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            // Shows the engine's total duration right away, then schedules a single value one
            // higher after one second so the display keeps ticking between stats callbacks; for
            // example, stats of 42 show 42 and then 43 a second later, unless the next stats
            // callback disposes the tick first.
            if (stats != null) {
                int durationSecond = stats.totalDuration;
                updateDuration(durationSecond);
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    timerDisposable.dispose();
                }
                timerDisposable = io.reactivex.Single.just(Integer.valueOf(durationSecond))
                        .delay(1L, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new io.reactivex.functions.Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {
                                return integer + 1;
                            }
                        }).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                updateDuration(integer);
                            }
                        });
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The accepting side tells the caller over NIM that the call was accepted and arms a
            // 30 * 1000 ms timeout; onUserJoined cancels it if the peer arrives in time.
            if (CallType.ACCEPT == callRole) {
                // 接受方发送消息通知
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
                sendCustomNotification(CustomerNotificationMsgType.AVCHAT_ACCEPT, peerAccid, roomId);
                handler.sendEmptyMessageDelayed(0, 30 * 1000);
            } else if (CallType.CALL == callRole) {
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
            }
            connected = true;
            // Passing !speakerOn makes showCameraTip store and apply the same speakerOn value, so
            // this reapplies the current speaker state to the engine once in the channel.
            showCameraTip(!speakerOn, com.dralefen.StringDecoder.decode(""));
            mView.onRemoteStateChanged(localFirst, com.dralefen.StringDecoder.decode(""));
            if (CallType.CALL == callRole) {
                requestRoomStatus();
            }
            // Transcoding is pushed to agoraUrl only from the localFirst side, after the join has
            // succeeded.
            if(localFirst){
                startLiveTranscoding();
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // A state of 1 is checked first; only other states reach the reason checks, which
            // handle only 5, 6 and 7, and any other reason changes nothing.
            if (1 == state) {
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
                mView.onRemoteStateChanged(false, "");
            } else if (5 == reason) {
                mView.onRemoteStateChanged(true, com.dralefen.StringDecoder.decode(""));
            } else if (6 == reason) {
                mView.onRemoteStateChanged(false, "");
            } else if (7 == reason) {
                mView.closeCurrPage();
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            mView.closeCurrPage();
        }

        @Override
        public void onConnectionLost() {
            mView.toastMessage(com.dralefen.StringDecoder.decode(""));
            reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
        }
    };

    public WeakRefHandler handler;

    /**
     * Builds a 720x640 transcoding canvas split into two 360x640 tiles: myUserId at x=0 and the
     * peer at x=360, so 360 + 360 fills the width. The order in which the tiles are added depends
     * on localFirst.
     */
    private void startLiveTranscoding() {
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.height = 640;
        transcoding.width = 720;
        transcoding.videoBitrate = 1000;
        transcoding.lowLatency = true;
        transcoding.userCount = 2;
        transcoding.videoFramerate = 15;
        transcoding.videoGop = 30;
        LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
        user1.uid = myUserId;
        user1.x = 0;
        user1.y = 0;
        user1.width = 360;
        user1.height = 640;
        transcoding.addUser(user1);
        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        user2.uid = userId;
        user2.x = 360;
        user2.y = 0;
        user2.width = 360;
        user2.height = 640;
        if(localFirst){
            transcoding.addUser(user1);
            transcoding.addUser(user2);
        }else{
            transcoding.addUser(user2);
            transcoding.addUser(user1);
        }
        callEngine.setLiveTranscoding(transcoding);
        callEngine.startLiveTranscoding(agoraUrl);
    }

    /**
     * joinChannel returns a negative code on failure; that code is appended to the detail string
     * of a status report, with different report strings for the calling and accepting roles.
     */
    private void checkJoinChannel() {
        int code = callEngine.joinChannel(roomId, myUserId);
        if (code < 0) {
            if (CallType.CALL == callRole) {
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode("") + code);
            } else {
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode("") + code);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public AgoraCallPresenter(Context context, CallView view) {
        super(context, view);
        EventBus.getDefault().register(this);
        handler = new WeakRefHandler<AgoraCallPresenter>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mView.toastMessage(com.dralefen.StringDecoder.decode(""));
                // The presenter is reached through the handler's weak reference and can be null
                // once it has been collected, so the check guards the hideCallTip call.
                AgoraCallPresenter presenter = mWeakReferenceObject.get();
                if (presenter != null) {
                    presenter.hideCallTip();
                }
            }
        };
    }

    /**
     * Creates the local render view only once and hands it to the page; later calls reuse it but
     * bind it to myUserId again.
     */
    private void setupLocalView() {
        // 创建渲染视图
        if (localView == null) {
            localView = callEngine.createLocalRenderView();
            mView.setLocalView(localView);
        }
        callEngine.setupLocalVideo(localView, myUserId);
    }

    /**
     * Reuses the remote view on a later join and rebinds it to the new uid, so the page receives
     * only one remote view.
     */
    private void setupRemoteView(int uid) {
        if (remoteView == null) {
            remoteView = callEngine.createRemoteRenderView();
            mView.setRemoteView(remoteView);
        }
        callEngine.setupRemoteVideo(remoteView, uid);
    }

    private void setSpeakerOn(boolean on) {
        if (callEngine != null) {
            callEngine.setSpeakerOn(on);
        }
    }

    @Override
    public void switchCamera() {
        if (callEngine != null) {
            callEngine.switchCamera();
        }
    }

    @Override
    public void setCameraEnabled(boolean toggle) {
        // The stored flag is the inverse of toggle, and that inverted value is what is passed as
        // the mute argument and what onStart later reads.
        cameraEnabled = !toggle;
        muteLocalVideo(cameraEnabled);
        mView.setVideoVisible(toggle);
    }

    @Override
    public void hideCallTip() {
        // Closes the page when no channel has been joined; it is used both as the timeout action
        // and during onDestroy.
        if (!callEngine.isInChannel()) {
            mView.closeCurrPage();
        }
    }


    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void startRemoteVideo() {
        callEngine.attachLocalView(localView);
        callEngine.startRemoteVideo();
    }

    /**
     * true posts message 0 after 60 * 1000 ms; false removes every pending message and callback on
     * the handler, including the 30-second timeout from onJoinChannelSuccess.
     */
    public void setCallTimeout(boolean timeout) {
        if (timeout) {
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void hideCallWindow() {
        mView.showLoadingView();
        AgoraApi.endRoom(userId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean response) {
                if (response.getCode() == 200) {
                    mView.hideLoadingView();
                    mView.toastMessage(response.getMessage());
                    mView.setAudioEnabled(false);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void muteLocalVideo(boolean muted) {
        if (callEngine != null) {
            callEngine.muteLocalVideo(muted);
        }
    }

    @Override
    public void setCallGameVisible(boolean muted) {
        audioMuted = muted;
        muteLocalAudio(this.audioMuted);
        mView.setRewardEnabled(muted);
    }

    @Override
    public void showCameraWarning(boolean muted, String tips) {
        this.remoteMuted = muted;
        muteRemoteVideo(muted);
        mView.onRemoteStateChanged(muted, tips);
    }

    public void muteLocalAudio(boolean muted) {
        if (callEngine != null) {
            callEngine.muteLocalAudio(muted);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and joins them with decoded separators; hours
     * appear only when nonzero, and values below 10 take a separate branch that inserts an extra
     * decoded piece. For example, 3725 gives hour 1, minute 2 and second 5. A value of zero or
     * less is stored but not shown.
     */
    public void updateDuration(int timer) {
        durationSeconds = timer;
        if (durationSeconds > 0) {
            int hour = durationSeconds / 3600;
            int minute = (durationSeconds % 3600) / 60;
            int second = durationSeconds % 60;
            String hours = "";
            if (hour > 0) {
                hours = hour + com.dralefen.StringDecoder.decode("");
            }
            String minutes = "";
            if (minute >= 10) {
                minutes = hours + minute + com.dralefen.StringDecoder.decode("");
            } else {
                minutes = hours + com.dralefen.StringDecoder.decode("") + minute + com.dralefen.StringDecoder.decode("");
            }
            String seconds = "";
            if (second >= 10) {
                seconds = minutes + second;
            } else {
                seconds = minutes + com.dralefen.StringDecoder.decode("") + second;
            }
            mView.showGiftTip(seconds);
        }
    }

    @Override
    public void showCallGame() {
        NotificationSender.sendNotificationWithData(CustomerNotificationMsgType.AVCHAT_REFUSE, peerAccid, roomId);
        mView.closeCurrPage();
    }

    private void muteRemoteVideo(boolean muted) {
        if (callEngine != null) {
            callEngine.muteRemoteVideo(muted);
        }
    }

    @Override
    public void showCallReward() {
        // For users whose isGoddess2 is false, answer_one_minute values of 2 or 3 show a gift
        // message and stop before any media starts; any other value continues. callInfo must be
        // set by this point.
        if (!UserSessionManager.getInstance(mContext).isGoddess2()) {
            int answerOneMinute = callInfo.getAnswer_one_minute();
            if (2 == answerOneMinute) {
                mView.showGiftMessage(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
                return;
            }
            if (3 == answerOneMinute) {
                mView.showGiftMessage("", com.dralefen.StringDecoder.decode(""));
                return;
            }
        }
        mView.switchCamera();
        startCall();
        reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
    }


    /**
     * Clears the ringing flag, then closes the page if no room id is known. Otherwise it cancels
     * the timeout and starts the engine in a fixed order: init, local view, beauty reset, join.
     * Render views need an initialised engine, and the beauty reset is applied before joining.
     */
    private void startCall() {
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        }
        setCallTimeout(false);
        initEngine();
        setupLocalView();
        resetBeautyOptions();
        checkJoinChannel();
    }

    private void initEngine() {
        // Listener registration follows engine init, so channel callbacks reach engineListener
        // from the first join.
        callEngine.init(mContext);
        AgoraManager.getInstance().addListener(engineListener);
    }

    @Override
    public void startCallSession(int mode, AgoraCallInfoData jsonObj, CallType type, int extra_mode, String pagePath) {
        // In debug mode the remote video is hidden from the start.
        if (AppConfig.getInstance().isDebugMode()) {
            mView.hideRemoteVideo();
        }
        // Arms the 60-second timeout and marks the ringing resource as active; both are cleared in
        // startCall or onDestroy.
        setCallTimeout(true);//设置超时
        ResourceRegistry.getInstance().setResourceFlag(CallConstants.CALL_AV_CHAT_RING, true);
        // The P2pPresenter registers observers here, and onDestroy unregisters them when it is
        // non-null.
        notifier = new P2pPresenter(mView, this);
        notifier.registerObservers();
        callInfo = jsonObj;
        // With null call data the peer fields stay unset; for the calling side, requestCallInfo
        // fills roomId and agoraUrl later.
        if (callInfo != null) {
            userId = callInfo.getUser_id();
            peerAccid = callInfo.getYunxin_accid();
            roomId = callInfo.getRoom_id();
            agoraUrl = callInfo.getAgora_url();
        }
        this.callRole = type;
        this.mode = extra_mode;
        this.extraInfo = pagePath;
        this.callMode = mode;
        // The user id from the session is parsed as a decimal int; a non-numeric value throws
        // NumberFormatException here.
        myUserId = Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2());
        localFirst = UserSessionManager.getInstance(mContext).isGoddess2();
        speakerOn = this.localFirst;
        // Only CALL fetches room data from the server; ACCEPT relies on the room id in the passed
        // call data, and any other type just keeps the stored fields.
        switch (callRole) {
            case CALL: {
                mView.setGameVisible(this.localFirst);
                requestCallInfo();
                break;
            }
            case ACCEPT: {
                mView.setGiftAnimationVisible(this.localFirst);
                break;
            }

        }
    }

    @Override
    public void showCallRewardText(String ccount) {
        if (!TextUtils.isEmpty(ccount) && !roomId.equals(ccount)) {
            mView.toastMessage(com.dralefen.StringDecoder.decode(""));
            mView.closeCurrPage();
            return;
        }
        if (connected) {
            return;
        }
        mView.showRewardDialog();
        mView.hideGiftTip();
        startCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent event) {
        //重置美颜选项
        resetBeautyOptions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        // Type 0 applies a beauty option at its slider progress, type 1 applies a filter at full
        // strength 1f, and any other type or a null item is ignored.
        int index = event.getType();
        if (index == 0) {//美颜
            BeautyOptionsItem beautyOptionsItem = event.getBeautyOptionsItem();
            if (beautyOptionsItem != null) {
                applyBeautyOption(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            }
        } else if (1 == index) {//滤镜
            BeautyFilterItem beautyFilterItem = event.getBeautyFilterItem();
            if (beautyFilterItem != null) {
                applyBeautyFilter(beautyFilterItem, 1f);
            }
        }
    }

    public void resetBeautyOptions() {
        callEngine.resetBeautyOptions();
    }

    private void applyBeautyOption(BeautyOption option, float value) {
        callEngine.applyBeautyOption(option, value);
    }

    private void applyBeautyFilter(BeautyFilterItem filterItem, float progress) {
        callEngine.applyBeautyFilter(filterItem, progress);
    }

    @Override
    public void reportCallStatus(String room, String action, int selfUid, int peerUid, String channel, String detail) {
        JSONObject ob = new JSONObject();
        try {
            ob.put(com.dralefen.StringDecoder.decode(""), selfUid);
            ob.put(com.dralefen.StringDecoder.decode(""), peerUid);
            ob.put(com.dralefen.StringDecoder.decode(""), channel);
            ob.put(com.dralefen.StringDecoder.decode(""), detail);
            Observable apiCall = AgoraApi.reportStatus(room, action, ob.toString())
                    .map(ResponseTransformer.dataTransformer());
            BaseObserver<Void> callback = new BaseObserver<Void>(mView) {
                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }

                @Override
                public void handleResult(Void result) {

                }

                @Override
                public void handleException(Throwable e, String code, String message) {

                }
            };
            apiCall.subscribeWith(callback);
            io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void showCameraTip(boolean dis, String tips) {
        // dis means speaker off: it stores the inverse, applies it to the engine and updates the
        // page state with the given tips.
        speakerOn = !dis;
        setSpeakerOn(speakerOn);
        mView.onUserStateChanged(dis, tips);
    }

    @Override
    public void setCallRewardEnabled(boolean enabled) {
        mView.setVideoEnabled(enabled);
    }

    @Override
    public void showRefuseTip(String ccount, String roomId, boolean isConnected) {
        if (!TextUtils.isEmpty(ccount)) {
            mView.toastMessage(ccount);
        }
        if (this.roomId.equals(roomId)) {
            mView.closeCurrPage();
            if (isConnected && CallType.CALL == callRole) {
                navigateToUserInfo();
            }
        }
    }

    /**
     * Teardown order: cancel the timeout, clear the ringing flag, unregister from EventBus and the
     * notifier, close the page if not in a channel, and detach the listener before destroying the
     * manager. Then a joined call sends cancelCall with the last duration and an unjoined one
     * sends hangUpCall, each followed by a status report.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setCallTimeout(false);
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
        EventBus.getDefault().unregister(this);
        if (notifier != null) {
            notifier.unregisterObservers();
        }
        hideCallTip();
        AgoraManager.getInstance().removeListener(engineListener);
        AgoraManager.getInstance().destroy();
        if (connected) {
            cancelCall();
            reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
        } else {
            hangUpCall();
            reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
        }
    }

    @Override
    public void onStart() {
        if (cameraEnabled) {
            muteLocalVideo(true);
        }
        if (speakerOn) {
            setSpeakerOn(true);
        }
        if (!audioMuted) {
            muteLocalAudio(false);
        }
        if (!remoteMuted) {
            muteRemoteVideo(false);
        }
    }

    @Override
    public void onStop() {
        // The speaker is switched off whenever onStop runs; onStart switches it back on only if
        // speakerOn is still set.
        setSpeakerOn(false);
    }

    @Override
    public void hideCallView() {
        mView.showLoadingView();
        AgoraApi.acceptCall(userId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean response) {
                if (response.getCode() == 200) {
                    mView.hideLoadingView();
                    mView.toastMessage(response.getMessage());
                    mView.setAudioEnabled(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 获取agoraUrl 以及callID 直播id
     */
    public void requestCallInfo() {
        // Used by the calling side: a failure or a null result closes the page. On success it
        // stores roomId, agoraUrl, callInfo and callId, which startCall, transcoding and later
        // reports all depend on.
        mView.showLoadingView();
        Observable apiCall = AgoraApi.getCallInfo(callMode, userId, mode, extraInfo)
                .map(ResponseTransformer.dataTransformer());
        BaseObserver<AgoraCallInfoData> callback = new BaseObserver<AgoraCallInfoData>(mView) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                AgoraCallPresenter.this.mView.hideLoadingView();
                AgoraCallPresenter.this.mView.closeCurrPage();
            }

            @Override
            public void handleResult(AgoraCallInfoData result) {
                AgoraCallPresenter.this.mView.hideLoadingView();
                if (result == null) {
                    AgoraCallPresenter.this.mView.closeCurrPage();
                    return;
                }
                roomId = result.getRoom_id();
                agoraUrl = result.getAgora_url();
                callInfo = result;
                AgoraCallPresenter.this.mView.showCallInfo(result);
                JSONObject obj = new JSONObject();
                callId = result.getCall_id();
                reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
            }
        };
        apiCall.subscribeWith(callback);

        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }

    /**
     * 请求房间状态
     */
    public void requestRoomStatus() {
        // Asks the server for the state of the current room; the result or the error message is
        // only logged, and no toast is shown.
        Observable apiCall = AgoraApi.getRoomStatus(roomId)
                .map(ResponseTransformer.dataTransformer());
        BaseObserver<String> callback = new BaseObserver<String>(mView) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String code, String message) {
                Log.d(com.dralefen.StringDecoder.decode(""), message);
            }

            @Override
            public void handleResult(String result) {
                Log.d(com.dralefen.StringDecoder.decode(""), result);
            }
        };
        apiCall.subscribeWith(callback);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }

    /**
     * Opens a routed page with the peer's avatar, nickname and accid from callInfo, plus 1 or 0
     * from isGoddess2; callInfo must be non-null.
     */
    public void navigateToUserInfo() {
        RouteBuilder builder = Router.getInstance().resolve(com.dralefen.StringDecoder.decode(""));
        builder.withString(com.dralefen.StringDecoder.decode(""), callInfo.getAvatar());
        builder.withString(com.dralefen.StringDecoder.decode(""), callInfo.getNickname());
        builder.withString(com.dralefen.StringDecoder.decode(""), callInfo.getYunxin_accid());
        builder.withInt(com.dralefen.StringDecoder.decode(""), UserSessionManager.getInstance(mContext).isGoddess2() ? 1 : 0);
        builder.navigate(mContext);
    }

    /**
     * Tells the server to hang up roomId and ignores both the result and any error; onDestroy uses
     * it when no channel was joined.
     */
    public void hangUpCall() {
        Observable apiCall = AgoraApi.hangUp(roomId)
                .map(ResponseTransformer.dataTransformer());
        BaseObserver<String> callback = new BaseObserver<String>(mView) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String code, String message) {

            }

            @Override
            public void handleResult(String result) {

            }
        };
        apiCall.subscribeWith(callback);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }

    /**
     * Sends the room id with durationSeconds, the last value set by updateDuration, and ignores
     * both the result and any error; onDestroy uses it after a join.
     */
    public void cancelCall() {
        Observable apiCall = AgoraApi.cancel(roomId, durationSeconds)
                .map(ResponseTransformer.dataTransformer());
        BaseObserver<String> callback = new BaseObserver<String>(mView) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }


            @Override
            public void handleException(Throwable e, String code, String message) {

            }

            @Override
            public void handleResult(String result) {

            }
        };
        apiCall.subscribeWith(callback);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }

    /**
     * Sends a NIM peer-to-peer custom notification whose JSON holds the message type code and a
     * nested object with the room id. It goes only to users who are online, with push and unread
     * count enabled, and success and failure each send a status report with different details.
     */
    public void sendCustomNotification(CustomerNotificationMsgType customerNotificationMsgType, String sessionAccid, String targetRoomId) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionAccid);
        notification.setSessionType(SessionTypeEnum.P2P);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(com.dralefen.StringDecoder.decode(""), Integer.valueOf(customerNotificationMsgType.getType()));
        com.alibaba.fastjson.JSONObject jsonId = new com.alibaba.fastjson.JSONObject();
        jsonId.put(com.dralefen.StringDecoder.decode(""), targetRoomId);//房间号id
        jsonObject.put(com.dralefen.StringDecoder.decode(""), jsonId);
        notification.setContent(jsonObject.toString());
        notification.setSendToOnlineUserOnly(true);//仅在线用户
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;//离线推送
        config.enableUnreadCount = true;
        notification.setConfig(config);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
                    }

                    @Override
                    public void onFailed(int code) {
                        reportCallStatus(roomId, com.dralefen.StringDecoder.decode(""), myUserId, userId, roomId, com.dralefen.StringDecoder.decode(""));
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                }
        );
    }
}
