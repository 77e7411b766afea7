/*
 * Drives a host's live broadcast. It sets up the RTC engine, local preview and chat room, pushes a
 * composited stream to the play URL, and switches that stream between a solo 720x1280 layout and
 * two-person PK layouts as a match starts, resumes or ends. RTC callbacks arrive through
 * rtcEventListener, and match events through the overridden callbacks fed by the
 * LiveRoomMessageObserver made in initLive. All of these meet in shared fields such as remoteUid,
 * pendingRemoteUid, pkId and the push flags, and initLive must run first. Stickers are cached on
 * external storage, queued and played one at a time on a countdown. Closing leaves the RTC and
 * chat sessions, reports to the server and uploads screenshot files.
 */
package com.evdedex.business.live.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;

import com.evdedex.AgoraManager;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.live.api.LiveRoomApi;
import com.wellanix.agora.bean.CloseRoomInfo;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.wellanix.agora.bean.StickerBean;
import com.wellanix.agora.event.PKDialogCloseEvent;
import com.wellanix.agora.event.PKFlagChangeEvent;
import com.evdedex.bridge.events.RtcEventListener;
import com.evdedex.agora.rtc.RtcManager;
import com.weldetec.agora.bean.BeautyFilterItem;
import com.weldetec.agora.bean.BeautyOptionsItem;
import com.weldetec.agora.event.ResetBeautyOptionsEvent;
import com.weldetec.agora.event.UpdateBeautyOptionsEvent;
import com.dralefen.StringDecoder;
import com.app.base.CommentApi;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.webview.event.OpenGiftDialogBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.LogUtil;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.handler.WeakHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import livekit.core.feature.option.BeautyOption;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveRoomPresenter extends BaseMvpPresenter<ILiveRoomView> implements Settings2 {

    /**
     * Channel name and chat room id, set in initLive; setPkConnectStatus also needs it to parse as
     * an int.
     */
    private String roomId;
    private String nickname;
    /**
     * Own uid in the RTC channel, parsed from the session user id; it is the local tile in every
     * transcoding layout.
     */
    private int userId;
    /**
     * Camera view; setupLocalPreview creates it once and onPushRequested replaces it with a fresh
     * one.
     */
    private SurfaceView localSurface;
    /**
     * Latest progress per beauty option, written by type 0 beauty events.
     */
    HashMap<BeautyOption, Float> beautyOptions = new HashMap<>();
    private BeautyFilterItem beautyFilter;
    private LiveRoomMessageObserver pkController;
    RtcManager rtcManager = new RtcManager();
    private String playUrl;
    /**
     * Partner room that the channel relay targets; set in onPkResponse and reused when the relay
     * or push is restarted.
     */
    private String otherRoomId;
    private RoomPKBean pkRoom;
    /**
     * Stays true until the first pushSingleStream starts the push; onJoinChannelSuccess checks it,
     * so later rejoins skip loading detail and re-pushing.
     */
    private boolean pushNotStarted = true;
    /**
     * Pending stickers in play order; front requests go to the head, others to the tail.
     */
    public Deque<StickerBean> stickerQueue = new LinkedList<>();
    /**
     * True while a sticker's countdown runs; playNextSticker starts no other until
     * onStickerFinished clears it.
     */
    private boolean stickerPlaying = false;
    /**
     * First other uid seen in onUserJoined during a PK with no partner bound; the layout and
     * remote-view calls read it, and relay state 0 resets it to 0.
     */
    private int pendingRemoteUid;

    /**
     * Holds the presenter weakly; carries both the 20 s PK timeout message and the 3 s runnable
     * posted on a partner join.
     */
    public WeakHandler<LiveRoomPresenter> timeoutHandler;

    /**
     * 0 means the solo layout is active; any other value is the partner uid in the current PK
     * transcoding.
     */
    public int remoteUid = 0;
    /**
     * Set when a PK view is bound in onLiveStarted or onLiveResumed; onPkRoomReady acts only while
     * it is true and clears it.
     */
    public boolean liveActive = false;
    /**
     * Guards push restarts: onPushRequested and the RTMP state 3 or 4 branch restart only while
     * this is false, then set it.
     */
    public boolean pushStarted = false;
    private CountDownTimer countDownTimer;
    /**
     * Match id from onPkResponse; while it is 0, onUserJoined ignores joins.
     */
    private int pkId;
    /**
     * Layout code stored by updatePkState and applied by notifyPkStateChanged.
     */
    private int pkState;
    /**
     * Added to AgoraManager in initRtcEngine and removed in leaveLiveRoom; its callbacks read and
     * write the shared PK and push fields.
     */
    private RtcEventListener rtcEventListener = new RtcEventListener() {
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Only state 1 is reported, as log action 4 carrying the uid.
            if (1 == state) {
                sendPkLog(pkId, 4, StringDecoder.decode("") + uid + StringDecoder.decode(""), userId, roomId);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Joins matter only during a PK, so nothing happens before onPkResponse sets pkId.
            if (pkId == 0) {
                return;
            }

            // First other user while no partner is bound: log action 2, then replace any pending
            // timeout, including the 20 s one from onPkResponse, with a 3 s report of state 1.
            if (userId != uid && remoteUid == 0) {
                sendPkLog(pkId, 2, StringDecoder.decode("") + uid + StringDecoder.decode(""), userId, roomId);

                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPkState(pkId, 1);
                    }
                }, 3000);

                pendingRemoteUid = uid;
            } else if (remoteUid != 0) {
                onLiveResumed();
            }
        }

        @Override
        public void onConnectionLost() {
            // Shows a notice that can't be cancelled; both button handlers take no action here.
            CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveText(StringDecoder.decode(""));
            builder.setNegativeText("");
            builder.setGravity(Gravity.CENTER);
            builder.setClickListener(new CommonDialog.DialogClickListener() {
                @Override
                public void onNegClick() {

                }

                @Override
                public void onPosClick() {

                }
            });
            builder.setCancelable(false);
            builder.build().show();
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        }

        @Override
        public void onUserOffline(int uid, int reason) {
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Only state 5 brings a toast and a dialog that can't be cancelled, whose positive
            // button closes the room.
            if (5 == state) {
                ToastUtils.showToast(mContext, StringDecoder.decode(""));

                CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
                builder.setTitle(StringDecoder.decode(""));
                builder.setMessage(StringDecoder.decode(""));
                builder.setPositiveText(StringDecoder.decode(""));
                builder.setNegativeText("");
                builder.setGravity(Gravity.CENTER);
                builder.setClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onPosClick() {

                        // Passes nickname as the room argument and 1 as the time.
                        closeLiveRoom(nickname, 1, "");
                    }

                    @Override
                    public void onNegClick() {

                    }
                });
                builder.setCancelable(false);
                builder.build().show();
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Only the first successful join loads live detail and starts the solo push;
            // pushSingleStream clears the flag.
            if (pushNotStarted) {
                loadLiveDetail(nickname);
                pushSingleStream();
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int error, int state) {
            // States 3 and 4 are logged as action -1; the push restarts once, and pushStarted
            // blocks repeats until state 100 clears it.
            if (state == 3 || state == 4) {
                sendPkLog(pkId, -1, StringDecoder.decode("") + state, userId, roomId);
                if (!pushStarted) {
                    rtcManager.restartPushStream(url);
                    pushStarted = true;
                }
            } else if (state == 100) {
                rtcManager.startPushStream(playUrl);
                pushStarted = false;
                if (remoteUid == 0) {
                    pushSingleStream();
                } else {
                    startPkTranscoding(remoteUid);
                }
            }
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            // State 3 logs the code; codes 2 and 8 run the full restart in onPushRequested, any
            // other code retries the relay if a partner is bound.
            if (state == 3) {
                sendPkLog(pkId, -1, StringDecoder.decode("") + code, userId, roomId);

                if (code == 2 || code == 8) {
                    onPushRequested();
                } else if (remoteUid != 0) {
                    startChannelRelay(otherRoomId);
                }
            } else if (state == 0) {
                // Sends the stored PK room id, or 0 when none was stored; roomId must parse as an
                // int or this throws NumberFormatException.
                setPkConnectStatus(pkRoom == null ? 0 : pkRoom.getPkId(), Integer.parseInt(roomId));
                pendingRemoteUid = 0;
            }
        }
    };

    /**
     * A missing roomId closes the page. Otherwise engine and listener come first so join callbacks
     * reach rtcEventListener, the preview is bound before joining, and chat history loads last.
     */
    private void initLiveRoom() {
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
        } else {
            initRtcEngine();
            setupLocalPreview();
            resetBeautyEffects();
            joinChannel();
            loadChatHistory();
        }
    }

    /**
     * Relays this channel's media into the partner's channel under the own uid, then logs action
     * 1.
     */
    private void startChannelRelay(String targetRoomId) {
        // Source is this room with no token and uid 0.
        ChannelMediaInfo srcChannelInfo = new ChannelMediaInfo(roomId, null, 0);
        ChannelMediaRelayConfiguration configuration = new ChannelMediaRelayConfiguration();
        configuration.setSrcChannelInfo(srcChannelInfo);
        configuration.setDestChannelInfo(targetRoomId, new ChannelMediaInfo(targetRoomId, null, userId));
        rtcManager.startChannelRelay(configuration);
        sendPkLog(pkId, 1, StringDecoder.decode(""), userId, roomId);
    }

    /**
     * Registers for EventBus events; onDestroy unregisters.
     */
    public LiveRoomPresenter(Context context, ILiveRoomView view) {
        super(context, view);
        EventBus.getDefault().register(this);

        // Any message delivered, such as the one sent 20 s after a PK is accepted, reports PK
        // state 2 for the current pkId while the presenter is still reachable.
        timeoutHandler = new WeakHandler<LiveRoomPresenter>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LiveRoomPresenter presenter = mWeakReferenceObject.get();
                if (presenter != null) {
                    presenter.reportPkState(pkId, 2);
                }
            }
        };
    }

    /**
     * Creates and shows the preview surface only once, but restarts the preview with userId on
     * every call.
     */
    private void setupLocalPreview() {
        if (localSurface == null) {
            localSurface = rtcManager.createRenderView();
            mView.setPreviewSurface(localSurface);
        }
        rtcManager.startPreview(localSurface, userId);
    }

    /**
     * Solo layout: clears remoteUid and fills a 720x1280 canvas with the own tile at 0,0, at 1000
     * kbps, 15 fps and GOP 30.
     */
    private void pushSingleStream() {
        remoteUid = 0;
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        liveTranscoding.height = 1280;
        liveTranscoding.width = 720;
        liveTranscoding.videoBitrate = 1000;
        liveTranscoding.lowLatency = true;
        liveTranscoding.userCount = 1;
        liveTranscoding.videoFramerate = 15;
        liveTranscoding.videoGop = 30;
        LiveTranscoding.TranscodingUser transcodingUser = new LiveTranscoding.TranscodingUser();
        transcodingUser.uid = userId;
        transcodingUser.x = 0;
        transcodingUser.y = 0;
        transcodingUser.width = 720;
        transcodingUser.height = 1280;
        liveTranscoding.addUser(transcodingUser);
        rtcManager.setLiveTranscoding(liveTranscoding);

        // The RTMP push starts only on the first call; later calls just swap the layout.
        if (pushNotStarted) {
            pushNotStarted = false;
            rtcManager.startPushStream(playUrl);
        }
    }

    private void initRtcEngine() {
        rtcManager.init(mContext);
        AgoraManager.getInstance().addListener(rtcEventListener);
    }


    /**
     * Enters the chat room, then asks for up to 10 text or image messages older than now and shows
     * them reversed.
     */
    private void loadChatHistory() {
        NimUIKit.loginroom(roomId);
        MsgTypeEnum[] types = {MsgTypeEnum.text, MsgTypeEnum.image};
        int[] values = {MsgTypeEnum.text.getValue(), MsgTypeEnum.image.getValue()};
        long time = System.currentTimeMillis();
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(roomId, time, 10, QueryDirectionEnum.QUERY_OLD, types)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        Collections.reverse(param);
                        mView.showMsgList(param);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void joinChannel() {
        rtcManager.joinChannel(roomId, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OpenGiftDialogBeanEvent(OpenGiftDialogBean openGiftDialogBean) {
        mView.openSendGift();
    }


    /**
     * Fetches live detail for the given id and binds it to the view; failures are only logged.
     */
    @SuppressLint("CheckResult")
    public void loadLiveDetail(String subjectId) {
        AnchorFightingService.getLiveDetail(subjectId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<LiveItemBean>(mView) {
                    @Override
                    public void handleResult(LiveItemBean liveItemBean) {
                        mView.bindLiveItem(liveItemBean);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        Log.d(StringDecoder.decode(""), msg);
                    }
                });
    }

    /**
     * Marks live active and, on the main looper, hides the living view, moves the local surface to
     * its PK slot, adds a remote surface and applies the equal split for pendingRemoteUid.
     */
    @Override
    public void onLiveStarted() {
        liveActive = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mView.hideLivingView();

                rtcManager.setupLocalVideo(localSurface);
                mView.setLocalSurface(localSurface);

                SurfaceView videoSurface = rtcManager.createRemoteRenderView();
                // Media overlay z-order makes the remote SurfaceView draw above the local one.
                videoSurface.setZOrderMediaOverlay(true);
                mView.setRemoteSurface(videoSurface);

                rtcManager.setupRemoteVideo(videoSurface, pendingRemoteUid);
                startPkTranscoding(pendingRemoteUid);
            }
        });
    }

    @Override
    public void onPushStopped() {
        rtcManager.stopPushing();
    }

    /**
     * Removes the RTC listener before destroying the engine, leaves the chat room, turns off local
     * video and stops the message observer if initLive created one.
     */
    public void leaveLiveRoom() {
        AgoraManager.getInstance().removeListener(rtcEventListener);
        AgoraManager.getInstance().destroy();
        NimUIKit.exitChatRoom(roomId);
        rtcManager.enableLocalVideo(false);
        rtcManager.resetView();
        if (pkController != null) {
            pkController.stopObserving();
        }
    }

    /**
     * Same rebinding as onLiveStarted without hiding the living view; onUserJoined calls it when a
     * partner is already bound.
     */
    @Override
    public void onLiveResumed() {
        liveActive = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rtcManager.setupLocalVideo(localSurface);
                mView.setLocalSurface(localSurface);

                SurfaceView videoSurface = rtcManager.createRemoteRenderView();
                videoSurface.setZOrderMediaOverlay(true);
                mView.setRemoteSurface(videoSurface);

                rtcManager.setupRemoteVideo(videoSurface, pendingRemoteUid);
                startPkTranscoding(pendingRemoteUid);
            }
        });
    }

    /**
     * Synchronized with the flag check so two callers cannot start stickers at once. Takes the
     * head, plays it and arms a countdown of its duration in seconds; duration 5 gives a 5000 ms
     * timer ticking every 1000 ms, whose finish calls onStickerFinished.
     */
    public synchronized void playNextSticker() {
        if (stickerPlaying || stickerQueue.size() < 1) {
            return;
        }
        StickerBean stickerBean = stickerQueue.pollFirst();
        stickerPlaying = true;
        rtcManager.playSticker(stickerBean.getPath());
        // Cancels a leftover timer so only one can fire onStickerFinished.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(stickerBean.getDuration() * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.logVerbose(StringDecoder.decode("") + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtil.logVerbose(StringDecoder.decode(""));
                onStickerFinished();
            }
        };
        countDownTimer.start();
    }

    /**
     * Leaves the room before unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leaveLiveRoom();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns local video back on; leaveLiveRoom turns it off.
     */
    @Override
    public void onStart() {
        setLocalVideoEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pkFlagChangeEvent(PKFlagChangeEvent pkFlagChangeEvent) {
        mView.updatePkFlag(pkFlagChangeEvent.getFlag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent resetBeautyOptionsEvent) {
        resetBeautyEffects();
    }

    /**
     * Type 0 stores and applies one beauty option's progress; type 1 stores and applies a filter
     * at full strength 1.0; null items and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        int type = event.getType();

        if (0 == type) {
            BeautyOptionsItem beautyOptionsItem = event.getBeautyOptionsItem();
            if (beautyOptionsItem == null) {
                return;
            }

            beautyOptions.put(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            setBeautyOption(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
        } else if (1 == type) {
            // The field is overwritten even when the event carries null.
            beautyFilter = event.getBeautyFilterItem();

            if (beautyFilter == null) {
                return;
            }

            setBeautyFilter(beautyFilter, 1.0f);
        }
    }

    private void setLocalVideoEnabled(boolean enable) {
        if (rtcManager != null) {
            rtcManager.enableLocalVideo(enable);
        }
    }

    /**
     * Default PK layout on a 720x640 canvas with the solo push's rate settings; it also records
     * the partner in remoteUid so later restarts take the PK branch.
     */
    private void startPkTranscoding(int remoteUid) {
        this.remoteUid = remoteUid;
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        liveTranscoding.height = 640;
        liveTranscoding.width = 720;
        liveTranscoding.videoBitrate = 1000;
        liveTranscoding.lowLatency = true;
        liveTranscoding.userCount = 2;
        liveTranscoding.videoFramerate = 15;
        liveTranscoding.videoGop = 30;
        // Equal halves: local user on the left, remote user on the right
        LiveTranscoding.TranscodingUser localUser = new LiveTranscoding.TranscodingUser();
        localUser.uid = userId;
        localUser.x = 0;
        localUser.y = 0;
        localUser.height = 640;
        localUser.width = 360;
        liveTranscoding.addUser(localUser);
        LiveTranscoding.TranscodingUser remoteRelay = new LiveTranscoding.TranscodingUser();
        remoteRelay.uid = remoteUid;
        remoteRelay.x = 360;
        remoteRelay.y = 0;
        remoteRelay.height = 640;
        remoteRelay.width = 360;
        liveTranscoding.addUser(localUser);
        liveTranscoding.addUser(remoteRelay);
        rtcManager.setLiveTranscoding(liveTranscoding);
    }

    /**
     * Sends an image list to the server; result and errors are ignored and no error toasts are
     * shown.
     */
    @SuppressLint("CheckResult")
    public void submitRoomMeta(String sessionId, String openId, String coverList) {
        CommentApi.reportImages(sessionId, openId, coverList)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void s) {
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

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

    /**
     * Full restart of capture and push, run only while pushStarted is false: logs action 7,
     * rebuilds the local surface in the preview slot when solo or the PK slot otherwise, restarts
     * preview, rejoins, reapplies solo layout or relay plus split, then restarts the push.
     */
    @Override
    public void onPushRequested() {
        if (!pushStarted) {
            sendPkLog(pkId, 7, StringDecoder.decode("") + remoteUid, userId, roomId);

            rtcManager.resetView();
            localSurface = rtcManager.createRenderView();

            if (remoteUid == 0) {
                mView.setPreviewSurface(localSurface);
            } else {
                mView.setLocalSurface(localSurface);
            }

            rtcManager.startPreview(localSurface, userId);
            rtcManager.joinChannel(roomId, userId);

            if (remoteUid == 0) {
                pushSingleStream();
            } else {
                startChannelRelay(otherRoomId);
                startPkTranscoding(remoteUid);
            }
            // Set after the restart so repeated requests and RTMP failures do nothing until state
            // 100 clears it.
            rtcManager.restartPushStream(playUrl);

            pushStarted = true;
        }
    }

    /**
     * Layout 0 is the equal 360/360 split; 1 gives the local side 450 of 720; any other value
     * gives it 270.
     */
    @Override
    public void changeLayout(int layout) {
        if (layout == 0) {
            startPkTranscoding(pendingRemoteUid);
        } else {
            setPkLayout(pendingRemoteUid, layout == 1);
        }
    }

    @Override
    public void updatePkState(int state) {
        pkState = state;
    }

    /**
     * Reapplies whatever layout code updatePkState stored last.
     */
    @Override
    public void notifyPkStateChanged() {
        changeLayout(pkState);
    }

    public void resetBeautyEffects() {
        rtcManager.resetBeauty();
    }

    /**
     * Clears the flag first so playNextSticker can start the next one; null removes the sticker
     * from the video, and the timer is cancelled.
     */
    @Override
    public void onStickerFinished() {
        stickerPlaying = false;
        rtcManager.playSticker(null);
        countDownTimer.cancel();
        playNextSticker();
    }

    /**
     * front puts the sticker at the head so it plays right after the current one; playback starts
     * at once when nothing is playing.
     */
    public void enqueueSticker(final String path, int duration, boolean front) {
        if (front) {
            stickerQueue.offerFirst(new StickerBean(path, duration));
        } else {
            stickerQueue.offerLast(new StickerBean(path, duration));
        }
        if (!stickerPlaying) {
            playNextSticker();
        }
    }

    /**
     * Reports the status and ignores the result; errors show no toast.
     */
    @Override
    public void setPkConnectStatus(int pkId, int roomId) {
        AnchorFightingService.setPkConnectStatus(pkId, roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void s) {
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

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

    private void setBeautyOption(BeautyOption beautyOptionTabItem, float progress) {
        rtcManager.setBeautyOption(beautyOptionTabItem, progress);
    }

    private void setBeautyFilter(BeautyFilterItem filterItem, float progress) {
        rtcManager.setBeautyFilter(filterItem, progress);
    }

    /**
     * Must run before anything using userId, roomId or playUrl; the session user id must parse as
     * an int.
     */
    @Override
    public void initLive(String roomId, String nickname, String url) {
        userId = Integer.parseInt(UserSessionManager.getInstance(mContext).getUser().getUserId());

        this.roomId = roomId;
        this.nickname = nickname;
        this.playUrl = url;

        // The observer gets this presenter as its callback target and is stopped in leaveLiveRoom.
        pkController = new LiveRoomMessageObserver(mView, this);

        pkController.startObserving();

        initLiveRoom();
    }

    /**
     * Stores the match id and posts the dialog-close event; only response 1 goes on to connect.
     */
    @Override
    public void onPkResponse(PKMessageBean pkMessage) {
        this.pkId = pkMessage.getPkId();
        EventBus.getDefault().post(new PKDialogCloseEvent(pkMessage.getResponse(), pkMessage.getUid()));

        if (pkMessage.getResponse() == 1) {
            // When the own id equals the message uid the partner room is pk_roomid, otherwise
            // roomid; a device logged in as uid 7 getting uid 7 relays to pk_roomid.
            if (UserSessionManager.getInstance(mContext).getUserId2().equals(String.valueOf(pkMessage.getUid()))) {
                startChannelRelay(String.valueOf(pkMessage.getPk_roomid()));
                otherRoomId = String.valueOf(pkMessage.getPk_roomid());
            } else {
                startChannelRelay(String.valueOf(pkMessage.getRoomid()));
                otherRoomId = String.valueOf(pkMessage.getRoomid());
            }
            mView.handlePkMessage(pkMessage, false);
            // If no partner joins within 20 s the handler reports PK state 2; onUserJoined clears
            // this message when a partner arrives.
            timeoutHandler.sendEmptyMessageDelayed(0, 20000);
        }
    }

    /**
     * Reapplies the equal split for pendingRemoteUid.
     */
    @Override
    public void onPkRecovered() {
        startPkTranscoding(pendingRemoteUid);
    }

    /**
     * Ends the PK view once per active phase: clears liveActive, keeps the previous room when
     * given null, moves the local surface back to the full preview, stops the push and swaps to
     * the solo layout.
     */
    @Override
    public void onPkRoomReady(RoomPKBean pkRoom) {
        if (!liveActive) {
            return;
        }

        liveActive = false;

        if (pkRoom != null) {
            this.pkRoom = pkRoom;
        }

        mView.setPreviewSurface(localSurface);

        rtcManager.setupLocalVideo(localSurface);
        rtcManager.stopPushing();
        pushSingleStream();
    }

    /**
     * Posts one PK log entry; actions used here are -1, 1, 2, 3, 4 and 7. Result and errors are
     * ignored without toasts.
     */
    @Override
    public void sendPkLog(int pkId, int actionId, String note, int userId, String roomId) {
        AnchorFightingService.sendPkLog(pkId, actionId, note, userId, roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void s) {
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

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

    /**
     * Caches stickers in a folder of the app's external files dir, named after the URL tail past
     * the last decoded delimiter. A cached file is queued at once; otherwise an async Retrofit GET
     * is sent and StickerDownloadCallback carries duration and front on to enqueueSticker.
     */
    @Override
    public void downloadSticker(final String url, final int duration, final boolean front) {
        File stickersDir = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + StringDecoder.decode(""));
        if (!stickersDir.exists()) {
            stickersDir.mkdir();
        }

        File file = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + StringDecoder.decode("") + url.substring(url.lastIndexOf(StringDecoder.decode("")) + 1));
        LogUtil.logVerbose(StringDecoder.decode("") + file.getPath());

        if (file.exists()) {
            enqueueSticker(file.getPath(), duration, front);
        } else {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(StringDecoder.decode(""));
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            LiveRoomApi uploadImageRequest = retrofit.create(LiveRoomApi.class);

            retrofit2.Call<ResponseBody> call = uploadImageRequest.getData(url);
            call.enqueue(new StickerDownloadCallback(this, duration, front));
        }
    }

    /**
     * State 2 also shows a toast and stops the push; every state closes the room view and calls
     * closePk, and success logs action 3.
     */
    @SuppressLint("CheckResult")
    public void reportPkState(int pkId, final int state) {
        if (state == 2) {
            mView.toastMessage(StringDecoder.decode(""));
            rtcManager.stopPushing();
        }

        mView.onRoomClosed();
        AnchorFightingService.closePk(pkId, state)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(mView) {
                    @Override
                    public void handleResult(Void s) {
                        // Uses the pkId field at reply time, not the parameter.
                        sendPkLog(LiveRoomPresenter.this.pkId, 3, StringDecoder.decode(""), userId, roomId);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                    }
                });
    }

    /**
     * Uneven PK split on a 720x640 canvas: true gives local 450 and partner 270 at x=450; false
     * gives local 270 and partner 450 at x=270.
     */
    public void setPkLayout(int remoteUid, boolean defaultPkLayout) {
        this.remoteUid = remoteUid;
        LiveTranscoding liveTranscoding = new LiveTranscoding();
        LiveTranscoding.TranscodingUser localUser = new LiveTranscoding.TranscodingUser();
        LiveTranscoding.TranscodingUser remoteUser = new LiveTranscoding.TranscodingUser();
        if (defaultPkLayout) {
            liveTranscoding.height = 640;
            liveTranscoding.width = 720;
            liveTranscoding.videoBitrate = 1000;
            liveTranscoding.lowLatency = true;
            liveTranscoding.userCount = 2;
            liveTranscoding.videoFramerate = 15;
            liveTranscoding.videoGop = 30;
            localUser.uid = userId;
            localUser.x = 0;
            localUser.y = 0;
            localUser.height = 640;
            localUser.width = 450;
            liveTranscoding.addUser(localUser);
            remoteUser.uid = remoteUid;
            remoteUser.x = 450;
            remoteUser.y = 0;
            remoteUser.height = 640;
            remoteUser.width = 270;
        } else {
            liveTranscoding.height = 640;
            liveTranscoding.width = 720;
            liveTranscoding.videoBitrate = 1000;
            liveTranscoding.lowLatency = true;
            liveTranscoding.userCount = 2;
            liveTranscoding.videoFramerate = 15;
            liveTranscoding.videoGop = 30;
            localUser.uid = userId;
            localUser.x = 0;
            localUser.y = 0;
            localUser.height = 640;
            localUser.width = 270;
            liveTranscoding.addUser(localUser);
            remoteUser.uid = remoteUid;
            remoteUser.x = 270;
            remoteUser.y = 0;
            remoteUser.height = 640;
            remoteUser.width = 450;
        }
        liveTranscoding.addUser(localUser);
        liveTranscoding.addUser(remoteUser);
        rtcManager.setLiveTranscoding(liveTranscoding);
    }

    /**
     * Shows loading and tears down RTC and chat before the server call; success attaches
     * closeInfo, starts screenshot uploads and shows the info, failure closes the page.
     */
    @SuppressLint("CheckResult")
    @Override
    public void closeLiveRoom(String roomId, int time, final String closeInfo) {
        mView.showLoadingView();

        leaveLiveRoom();

        AnchorFightingService.closeRoom(roomId, time).map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<CloseRoomInfo>(mView) {
                    @Override
                    public void handleResult(CloseRoomInfo closeRoomInfo) {
                        mView.hideLoadingView();
                        closeRoomInfo.setCloseInfo(closeInfo);
                        uploadScreenshots();
                        mView.showCloseRoomInfo(closeRoomInfo);

                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }
                });
    }

    /**
     * Checks five screenshot paths, index 0 unnumbered and 1 to 4 numbered, and uploads each
     * existing file as multipart under a time-based name; each successful upload sends its image
     * list through submitRoomMeta, so up to five reports go out.
     */
    @SuppressLint("CheckResult")
    public void uploadScreenshots() {
        for (int i = 0; i < 5; i++) {
            File file;
            if (i == 0) {
                file = new File(StringDecoder.decode("")
                        + mContext.getApplicationContext().getPackageName() + StringDecoder.decode(""));
            } else {
                file = new File(StringDecoder.decode("")
                        + mContext.getApplicationContext().getPackageName() + StringDecoder.decode("") + i + StringDecoder.decode(""));
            }
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            String fileName = sdf.format(new Date()) + StringDecoder.decode("");

            if (file.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), file);

                CommentApi.uploadImage(MultipartBody.Part.createFormData(StringDecoder.decode(""), fileName, requestBody))
                        .map(ResponseTransformers.dataTransformer())
                        .subscribe(new SimpleObserver<GetUpdateImageRespBean>(null) {
                            @Override
                            public void handleResult(GetUpdateImageRespBean bean) {

                                submitRoomMeta(UserSessionManager.getInstance(mContext).getPhoneNumber2(), StringDecoder.decode(""), bean.getImages());
                            }

                            @Override
                            public void handleException(Throwable throwable, String code, String msg) {
                                LogUtil.logVerbose(msg);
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
        }
    }

    /**
     * Streams the body into the sticker folder in 4096 byte chunks and drives the callback:
     * onStart, onProgress per chunk, then onComplete with the path at end of stream or onError on
     * IOException. Returns true on success.
     */
    private boolean writeResponseToFile(ResponseBody result, DownloadCallback downloadCallback, String fileName) {
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file;
        try {
            file = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + StringDecoder.decode("") + fileName);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + file.getPath());
            // Removes a stale copy so a fresh file is written.
            if (file.exists()) {
                file.delete();
            }

            byte[] fileReader = new byte[4096];

            long fileSize = result.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = result.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                // onComplete fires at end of stream, before the flush and close below.
                if (read == -1) {
                    if (downloadCallback != null) {
                        downloadCallback.onComplete(file.getPath());
                    }
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                if (downloadCallback != null) {
                    // Percent from long arithmetic, then cast; 2048 of 8192 bytes gives 25.
                    downloadCallback.onProgress((int) (100 * fileSizeDownloaded / fileSize));
                }

                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + fileSizeDownloaded + StringDecoder.decode("") + fileSize);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            if (downloadCallback != null) {
                downloadCallback.onError(e.getMessage() + "");
            }
            return false;
        } finally {
            // A failed close turns the result into false
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }


    /**
     * Inner class so it can call writeResponseToFile; StickerDownloadCallback runs it on a new
     * Thread, so the body is read and written there.
     */
    public class FileDownloadTask implements Runnable {
        Response<ResponseBody> call;
        DownloadCallback downloadCallback;
        String fileName;

        public FileDownloadTask(Response<ResponseBody> call, DownloadCallback downloadCallback, String fileName) {
            this.call = call;
            this.downloadCallback = downloadCallback;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            writeResponseToFile(call.body(), downloadCallback, fileName);
        }
    }
}
