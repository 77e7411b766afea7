/*
 * Drives a one-to-one voice call screen through the view interface CallInfoProvider. launch stores
 * the call parameters, starts a one-minute timeout and, for an outgoing CALL, fetches call info
 * from the server. Answering through showCallReward or showCallRewardText runs startCall, which
 * creates an Agora RtcEngine, cancels the timeout and joins the channel named by roomId. The
 * listener rtcListener then marks the call accepted, acknowledges it, ticks the shown duration and
 * closes the page when the peer drops or the channel is left. onDestroy tears everything down and,
 * depending on whether a join succeeded, either reports the duration or declines the call.
 */
package com.wellanix.agora.business.p2p.avcall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.evdedex.AgoraManager;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.evdedex.business.p2p.P2pPresenter;
import com.wellanix.agora.business.p2p.game.GameLotteryActivity;
import com.wellanix.agora.call.CallType;
import com.evdedex.bridge.events.RtcEventListener;
import com.evdedex.utils.NotificationSender;
import com.dralefen.StringDecoder;
import com.welletec.base.constant.CallConstants;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.utils.ResourceRegistry;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.handler.WeakHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public class AvCallPresenter extends BaseMvpPresenter<CallInfoProvider> implements CallLauncher {
    /**
     * Registered in launch and unregistered in onDestroy; stays null if launch never ran, hence
     * the null check there.
     */
    private P2pPresenter ringtone;

    private int myUid;
    private int peerUid;
    private int callId;
    private CallType callType;
    private String peerAccid;
    private String roomId;
    private String sessionKey;
    private String channelName = null;
    /**
     * Set only by a successful requestCallInfo; routeToCallPage reads it, so it must be filled
     * before that method runs.
     */
    private AgoraCallInfoData callInfo;
    /**
     * Null until startCall succeeds, so it doubles as the "call started" flag for startCall,
     * hideCallTip and the audio helpers.
     */
    private RtcEngine rtcEngine;

    private boolean muted = true;
    private boolean speakerOn = true;
    /**
     * Set once the channel join succeeds; onDestroy uses it to choose between reporting the
     * duration and declining the call.
     */
    private boolean accepted = false;
    /**
     * Last value passed to updateDuration, sent to the server by reportCallDuration.
     */
    private int durationSeconds;
    /**
     * Pending one-second tick from onRtcStats, disposed whenever fresher stats arrive.
     */
    private Disposable durationDisposable;

    /**
     * timeoutHandler is a WeakHandler that holds the presenter through a weak reference.
     */
    @SuppressLint("HandlerLeak")
    public AvCallPresenter(Context context, CallInfoProvider callView) {
        super(context, callView);
    }

    private void joinChannel() {
        // Role 1 is the Agora broadcaster role, which lets the local user publish audio in the
        // live profile set by initRtcEngine.
        rtcEngine.setClientRole(1);
        // In Agora's joinChannel(token, channelName, optionalInfo, uid) call, channelName fills
        // the token slot and stays null here, while roomId is the actual channel name.
        rtcEngine.joinChannel(channelName, roomId, StringDecoder.decode(""), myUid);
    }

    private void initRtcEngine() {
        // Must run before joinChannel, which dereferences rtcEngine without a null check.
        rtcEngine = AgoraManager.getInstance().createEngine();
        rtcEngine.disableVideo();
        rtcEngine.setChannelProfile(1);

        // The listener is removed again in onDestroy before the engine is destroyed.
        AgoraManager.getInstance().addListener(rtcListener);
    }
    private void startCall() {
        // Clears the ringing flag that launch set, whether or not the join goes ahead.
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
        // Without a room id there is nothing to join, so the page closes instead.
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        } else if (rtcEngine != null) {
            return;
        }
        // Cancelling the timeout before joining keeps the one-minute timer from hanging up a call
        // that was answered.
        setTimeoutEnabled(false);
        initRtcEngine();
        joinChannel();
    }

    private RtcEventListener rtcListener = new RtcEventListener() {

        @Override
        public void onUserOffline(int uid, int reason) {
            // A lottery game page on top of the stack is finished too, so it does not outlive the
            // call.
            Activity activity = ActivityStack.getTopActivity();
            if (activity instanceof GameLotteryActivity) {
                activity.finish();
            }
            mView.closeCurrPage();
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (stats == null) return;
            // totalDuration counts whole seconds; for example, stats with 65 show 65 now and 66
            // one second later unless newer stats come first.
            int duration = stats.totalDuration;
            updateDuration(duration);
            // Disposing the previous tick keeps an older delayed value from overwriting the newer
            // one just shown.
            if (durationDisposable != null && !durationDisposable.isDisposed()) {
                durationDisposable.dispose();
            }

            // Advances the shown duration by one second until the next stats update arrives
            durationDisposable = Single.just(duration)
                    .delay(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(Integer integer) throws Exception {
                            return integer + 1;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            updateDuration(integer);
                        }
                    });

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // For an incoming call, the caller is told over the notification channel that this
            // side joined the room.
            if (CallType.ACCEPT == callType) {
                NotificationSender.sendNotificationWithData(CustomerNotificationMsgType.AVCHAT_ACCEPT, peerAccid, roomId);
            }

            // Set before acknowledging, so a destroy that happens after this point reports
            // duration rather than declining.
            accepted = true;
            acknowledgeCall();
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int detail, int state, int elapsed) {
            // This state of the remote video track ends the call on this side.
            if (7 == state) {
                mView.closeCurrPage();
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            // Reached after hideCallTip calls leaveChannel, so leaving always ends by closing the
            // page.
            mView.closeCurrPage();
        }
    };

    @Override
    public void launch(int peerUid, CallType callType, int callId, String peerAccid, String roomId, String sessionKey) {
        // Starts the one-minute unanswered timeout; startCall or onDestroy cancel it.
        setTimeoutEnabled(true);
        // Marks the ring resource in use; startCall and onDestroy clear it.
        ResourceRegistry.getInstance().setResourceFlag(CallConstants.CALL_AV_CHAT_RING, true);
        ringtone = new P2pPresenter(mView, this);
        ringtone.registerObservers();

        this.peerUid = peerUid;
        this.callType = callType;
        this.callId = callId;
        this.peerAccid = peerAccid;
        this.roomId = roomId;
        this.sessionKey = sessionKey;
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        myUid = Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2());
        boolean isFemale = UserSessionManager.getInstance(mContext).isGoddess2();
        switch (callType) {
            // Only the outgoing side fetches call info; the incoming side already has roomId from
            // its arguments.
            case CALL:
                mView.setGameVisible(isFemale);
                requestCallInfo();
                break;
            case ACCEPT:
                mView.setGiftAnimationVisible(isFemale);
                break;
            default:
                break;
        }
    }

    public void requestCallInfo() {
        mView.showLoadingView();
        // On error, or when the server returns no data, the page closes, since the call cannot
        // proceed without room info.
        AnchorFightingService.fetchCallInfo(peerUid, callId, sessionKey)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<AgoraCallInfoData>(mView) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleResult(AgoraCallInfoData data) {
                        mView.hideLoadingView();
                        if (data == null) {
                            mView.closeCurrPage();
                            return;
                        }

                        // The server's room id replaces the one passed to launch and is used by
                        // every later request and room comparison.
                        roomId = data.getRoom_id();
                        callInfo = data;
                        mView.showCallInfo(data);
                        // A follow status of 1 enables audio; any other value disables it.
                        mView.setAudioEnabled(data.getFollow_status() == 1);
                    }
                });
    }

    public void acknowledgeCall() {
        // Runs after a successful join. Errors are ignored and toasts are turned off, so the user
        // sees nothing whether it succeeds or fails.
        AnchorFightingService.acknowledge(roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<String>(mView) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(String data) {
                    }
                });
    }

    public void routeToCallPage() {
        // Opens the call page for the peer from callInfo, plus a 1/0 flag from the user's
        // isGoddess2 status; only reached for outgoing calls, where requestCallInfo filled
        // callInfo.
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withString(StringDecoder.decode(""), callInfo.getAvatar());
        builder.withString(StringDecoder.decode(""), callInfo.getNickname());
        builder.withString(StringDecoder.decode(""), callInfo.getYunxin_accid());
        builder.withInt(StringDecoder.decode(""), UserSessionManager.getInstance(mContext).isGoddess2() ? 1 : 0);
        builder.navigate(mContext);
    }

    public void declineCall() {
        // Sent from onDestroy when no join succeeded; failures are silent because the page is
        // already closing.
        AnchorFightingService.rejectCall(roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<String>(mView) {

                    @Override
                    public void handleException(Throwable e, String rspCode, String rspMessage) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(String data) {
                    }
                });
    }

    public void reportCallDuration() {
        // Sends the last seconds value given to updateDuration; the result and any error are only
        // logged.
        AnchorFightingService.reportDuration(roomId, durationSeconds)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<String>(mView) {

                    @Override
                    public void handleException(Throwable e, String rspCode, String rspMessage) {
                        LogUtil.logVerbose(rspMessage);
                    }

                    @Override
                    public void handleResult(String data) {
                        LogUtil.logVerbose(data);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling first keeps a pending timeout from calling hideCallTip on a destroyed
        // presenter.
        setTimeoutEnabled(false);
        ResourceRegistry.getInstance().clearResourceFlag(CallConstants.CALL_AV_CHAT_RING);
        if (ringtone != null) {
            ringtone.unregisterObservers();
        }
        // Leaves the channel while the engine still exists; if no engine was created, this closes
        // the page directly.
        hideCallTip();
        // The listener is removed before the engine is destroyed, so callbacks that arrive late
        // cannot reach this presenter.
        AgoraManager.getInstance().removeListener(rtcListener);
        AgoraManager.getInstance().destroy();

        // A call that never joined counts as declined on the server; a joined call reports its
        // duration instead.
        if (accepted) {
            reportCallDuration();
        } else {
            declineCall();
        }
    }

    @Override
    public void onStart() {
        // Reapplies the stored audio settings when the screen becomes visible again; both helpers
        // do nothing before startCall creates the engine.
        if (muted) {
            setLocalAudioEnabled(true);
        }

        if (!speakerOn) {
            setSpeakerphone(false);
        }
    }

    @Override
    public void onStop() {
    }

    private void setLocalAudioEnabled(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.enableLocalAudio(enabled);
        }
    }

    private void setSpeakerphone(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(enabled);
        }
    }

    @Override
    public void setCallGameVisible(boolean enabled) {
        // muted follows the argument and local audio is set to its opposite, so enabling this
        // turns the microphone off.
        muted = enabled;
        setLocalAudioEnabled(!muted);
        mView.setRewardEnabled(enabled);
    }

    @Override
    public void showCameraWarning(boolean show, String message) {
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
    }

    @Override
    public void setCallRewardEnabled(boolean enabled) {
        // The flag is stored so onStart can apply it again when the speaker is off.
        speakerOn = enabled;
        setSpeakerphone(speakerOn);
        mView.setVideoEnabled(enabled);
    }

    @Override
    public void hideCallTip() {
        // Both branches end in closeCurrPage: directly here, or through onLeaveChannel after
        // leaving.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        } else {
            mView.closeCurrPage();
        }
    }


    // While enabled, ends the call one minute later unless cancelled first
    public void setTimeoutEnabled(boolean enabled) {
        if (enabled) {
            timeoutHandler.sendEmptyMessageDelayed(0, 60 * 1000);
        } else {
            // Passing null removes every pending message, so one disable clears all timeouts, even
            // if the timeout was enabled more than once.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public WeakHandler<AvCallPresenter> timeoutHandler = new WeakHandler<AvCallPresenter>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference returns null once the presenter has been collected, and then the
            // timeout does nothing.
            AvCallPresenter presenter = mWeakReferenceObject.get();
            if (presenter != null) {
                presenter.hideCallTip();
            }
        }
    };

    @Override
    public void showCameraTip(boolean show, String message) {
    }

    @Override
    public void hideCallWindow() {
        mView.showLoadingView();
        // Hangs up by callId; only a response with code 200 hides the loading view, shows the
        // server message and turns audio off.
        AnchorFightingService.hangUp(callId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean data) {
                if (data.getCode() == 200) {
                    mView.hideLoadingView();
                    mView.toastMessage(data.getMessage());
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

    @Override
    public void hideCallView() {
        mView.showLoadingView();
        // Same flow as hideCallWindow, but through refuseCall, and a 200 response turns audio on.
        AnchorFightingService.refuseCall(callId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean data) {
                if (data.getCode() == 200) {
                    mView.hideLoadingView();
                    mView.toastMessage(data.getMessage());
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

    public void updateDuration(int seconds) {
        // Stored even when the value is zero or negative, but nothing is shown for those values.
        durationSeconds = seconds;
        int time = durationSeconds;
        if (time > 0) {
            // Example: 3725 gives h=1, m=2, s=5; the hour part appears only when h>0, and since m
            // and s are below 10 they take the padded branches.
            int h = time / 3600;
            int m = time % 3600 / 60;
            int s = time % 60;
            String dur = "";
            if (h > 0) {
                dur = h + StringDecoder.decode("");
            }
            if (m >= 10) {
                dur += m + StringDecoder.decode("");
            } else {
                dur += StringDecoder.decode("") + m + StringDecoder.decode("");
            }
            if (s >= 10) {
                dur += s;
            } else {
                dur += StringDecoder.decode("") + s;
            }
            mView.showGiftTip(dur);
        }
    }

    @Override
    public void showCallGame() {
        // Rejects an incoming call: tells the peer, with the room id, that the call was refused,
        // then closes the page.
        NotificationSender.sendNotificationWithData(CustomerNotificationMsgType.AVCHAT_REFUSE, peerAccid, roomId);
        mView.closeCurrPage();
    }

    @Override
    public void showCallReward() {
        mView.showRewardDialog();
        mView.hideGiftTip();
        // Answering without a room check; startCall returns early if the engine already exists.
        startCall();

    }

    @Override
    public void showCallRewardText(String draw_chance) {
        // An empty argument or one equal to the current roomId answers the call; for example, with
        // roomId "r1", "r1" starts the call and "r2" shows a message and closes the page.
        if (TextUtils.isEmpty(draw_chance) || roomId.equals(draw_chance)) {
            mView.showRewardDialog();
            mView.hideGiftTip();
            startCall();
        } else {
            mView.toastMessage(StringDecoder.decode(""));
            mView.closeCurrPage();
        }

    }

    @Override
    public void showRefuseTip(String accId, String roomId, boolean isOnline) {
        // Any non-empty accId is shown to the user as a toast.
        if (!TextUtils.isEmpty(accId)) {
            mView.toastMessage(accId);
        }

        // Refusals for other rooms are ignored; only the current room closes the page.
        if (this.roomId.equals(roomId)) {
            mView.closeCurrPage();
            // For an outgoing call to a peer who is online, this opens the call page with the
            // details that requestCallInfo stored.
            if (isOnline && CallType.CALL == callType) {
                routeToCallPage();
            }
        }

    }
}
