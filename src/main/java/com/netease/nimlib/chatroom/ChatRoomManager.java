/*
 * Manages chat room membership on top of a shared link and routes the link's traffic. enterRoom
 * checks the enter data and hands it to the login manager. The result comes back through
 * handleEnterResult, which either posts it to the waiting request or re-enters after a short
 * delay. Session callbacks run on a single-thread executor, while exit timers run on a main-thread
 * handler. Per-room requests, timers and modes live in ChatRoomStateCache and are cleared through
 * cleanupRoom. Call init before use and destroy at shutdown.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.chatroom.handler.ResponseRouter;
import com.netease.nimlib.chatroom.request.RoomRequest;
import com.netease.nimlib.chatroom.response.ChatRoomResponse;
import com.netease.nimlib.chatroom.notification.KickOutNotify;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.login.RequestManager;
import com.netease.nimlib.login.filter.ResponseFilter;
import com.netease.nimlib.login.request.ProtocolRequest;
import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.login.task.RequestTask;
import com.netease.nimlib.monitor.ConnectivityWatcher;
import com.netease.nimlib.push.network.NetworkState;
import com.netease.nimlib.push.network.NetworkMonitor;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.util.NetworkUtils;

import java.util.Collection;

// 聊天室总管理器
public class ChatRoomManager {

    /**
     * Holder class so that the singleton is built by the class loader when getInstance first
     * touches it.
     */
    public static class InstanceHolder {
        public final static ChatRoomManager INSTANCE = new ChatRoomManager();
    }
    public static ChatRoomManager getInstance() {
        return ChatRoomManager.InstanceHolder.INSTANCE;
    }

    /**
     * Main-thread handler for the delayed exit and re-enter tasks. It is null until init and again
     * after destroy.
     */
    private Handler handler;

    private ChatRoomLoginManager roomLinkManager = new ChatRoomLoginManager();

    private RoomDispatcher sessionController = new RoomDispatcher();

    /**
     * Single-thread task executor, so connect results and failure reports from the room session
     * run one at a time and in order.
     */
    private TaskExecutor executor = new TaskExecutor(StringDecoder.decode(""), TaskExecutor.singleThreadConfig, false);

    /**
     * Filter for the response router; both checks defer to the dispatcher through the singleton.
     */
    private ResponseFilter messageFilter = new ResponseFilter() {
        @Override
        public boolean handleResponse(ProtocolPacket a_) {
            return ChatRoomManager.getInstance().isMessageAllowed(a_);
        }

        @Override
        public boolean handleNotify(ProtocolPacket a_) {
            return getInstance().checkMessage(a_);
        }
    };

    private ResponseRouter messageRouter = new ResponseRouter(executor, messageFilter);

    /**
     * Session callbacks. The two reports that carry an id and a number are moved onto the
     * executor, but incoming frames are handled on the calling thread.
     */
    private m roomSession = new m(new m.a() {
        @Override
        public void a(String sessionId, int state) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A throw here is logged rather than escaping the executor task.
                    try {
                        handleConnectResult(sessionId, state, true);
                    } catch (Throwable tr) {
                        NimLogger.debug(StringDecoder.decode("") + (tr != null ? tr.getMessage() : StringDecoder.decode("")));
                    }
                }
            });
        }

        @Override
        public void b(String sessionId, int reason) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    updateRoomStatus(sessionId, reason);
                }
            });
        }

        @Override
        public void a(ProtocolPacket.Frame response) {
            // A frame naming a room that is no longer cached is dropped. A frame with an empty
            // room id still goes through.
            String roomId = response.header.getRoomId();
            if (isRoomInactive(roomId)) {
                return;
            }
            // The request manager sees the frame before the router dispatches it.
            RequestManager.getInstance().onResponse(response, roomId);
            messageRouter.dispatch(response);
        }
    });

    /**
     * Responses matched by the request manager to requests sent by sendMessageInternal go back
     * through the same router.
     */
    private RequestManager.ResponseCallback pushListener = new RequestManager.ResponseCallback() {
        @Override
        public void onResponse(ProtocolPacket.Frame pushData) {
            routeResponse(pushData);
        }
    };

    private ConnectivityWatcher.Listener connectivityListener;

    private NetworkMonitor pushService;

    private Observer<StatusCode> statusObserver;

    /**
     * Does nothing when no monitor is registered, so repeated calls are harmless.
     */
    private void stopPush() {
        if (pushService != null) {
            pushService.unregister();
            pushService = null;
            NimLogger.debug(StringDecoder.decode(""));
        }
    }

    /**
     * Pending handler tasks are removed before the cache is cleared, because the cache is the only
     * place that still holds them.
     */
    private void releaseRoomResources() {
        roomLinkManager.cancelAllTimeouts();
        Collection<Runnable> tasks = ChatRoomStateCache.getInstance().getRunnables();
        if (tasks != null && !tasks.isEmpty()) {
            for (Runnable task : tasks) {
                handler.removeCallbacks(task);
            }
        }
        ChatRoomStateCache.getInstance().clearAll();
        roomSession.b();
        NimLogger.debug(StringDecoder.decode(""));
    }

    /**
     * Each session id that the room session returns is handled as a disconnect with connected set
     * to false.
     */
    private void onNetworkBroken() {
        roomSession.a(false);
        for (String sessionId : roomSession.d()) {
            handleConnectResult(sessionId, 0, false);
        }
    }

    private void onLoggedIn() {
        ChatRoomStateCache.getInstance().cancelAllRetries();
        roomSession.a();
    }

    /**
     * Prefers the registered monitor's view of the network and falls back to the system check when
     * push is off.
     */
    boolean isConnected() {
        if (pushService != null) {
            return pushService.isNetworkAvailable();
        }
        return NetworkUtils.isNetworkAvailable(NimCore.getContext());
    }

    /**
     * Restarts the link using the mode and app key cached for that room.
     */
    void updateRoomState(String roomId) {
        roomLinkManager.startLink(roomId, ChatRoomStateCache.getInstance().isIndependentMode(roomId), ChatRoomStateCache.getInstance().getAppKey(roomId));
    }

    /**
     * Registers at most one monitor; its AVAILABLE event is handled like a fresh login.
     */
    void startPush() {
        if (pushService == null) {
            pushService = new NetworkMonitor(NimCore.getContext(), event -> onPushEvent(event));
            pushService.register();
            NimLogger.debug(StringDecoder.decode(""));
        }
    }

    private boolean isRoomInactive(String roomId) {
        return !TextUtils.isEmpty(roomId) && !ChatRoomStateCache.getInstance().hasRoom(roomId);
    }

    void exitRoom(String roomId) {
        cleanupRoom(roomId, false);
    }

    private boolean checkMessage(ProtocolPacket msg) {
        return sessionController.handleNotify(msg);
    }

    /**
     * The order matters: the handler exists before anything can post to it, and the executor
     * starts before listeners can queue work on it.
     */
    public void init(Context context) {
        handler = HandlerManager.createMainHandler(context);
        roomLinkManager.init(context, roomSession);
        sessionController.start();
        executor.start();
        registerNetworkListener(true);
        observeOnlineStatus2(true);
        NimLogger.info(StringDecoder.decode(""));
    }

    /**
     * The listener is created once and reused, so removal passes the same instance that was added.
     */
    private void registerNetworkListener(boolean register) {
        if (register) {
            if (connectivityListener == null) {
                connectivityListener = new ConnectivityWatcher.Listener() {
                    @Override
                    public void onConnected() {
                        getInstance().setRoomsEnabled(true);
                    }

                    @Override
                    public void onDisconnected() {
                        getInstance().setRoomsEnabled(false);
                    }
                };
            }
            ConnectivityWatcher.addListener(connectivityListener);
        } else {
            ConnectivityWatcher.removeListener(connectivityListener);
        }
    }

    public void leaveRoom(String roomId) {
        exitRoom(roomId);
        NimLogger.debug(StringDecoder.decode("") + roomId);
    }

    /**
     * Empty ids are ignored. Internal cleanups, such as the one before re-entering a room, skip
     * the log and the check that stops push.
     */
    private void cleanupRoom(String roomId, boolean internal) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        sessionController.removeRoom(roomId);
        roomLinkManager.cancelTimeout(roomId);
        Runnable task = ChatRoomStateCache.getInstance().getRunnable(roomId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
        ChatRoomStateCache.getInstance().removeRoom(roomId);
        roomSession.a(roomId);
        if (!internal) {
            NimLogger.debug(StringDecoder.decode("") + roomId);
            // 独立模式下最后一个房间退出后停止网络监听
            if (ChatRoomStateCache.getInstance().isIndependentMode(roomId) && !roomSession.c()) {
                stopPush();
            }
        }
    }

    /**
     * releaseRoomResources still uses the handler, so the handler is cleared only afterwards.
     */
    public void destroy() {
        roomLinkManager.release();
        sessionController.stop();
        executor.stop();
        releaseRoomResources();
        registerNetworkListener(false);
        observeOnlineStatus2(false);
        handler = null;
        NimLogger.info(StringDecoder.decode(""));
    }

    private boolean isMessageAllowed(ProtocolPacket msg) {
        return sessionController.handleResponse(msg);
    }

    private void onPushEvent(NetworkState.Event event) {
        switch (event) {
            case AVAILABLE:
                onLoggedIn();
                break;
            default:
                break;
        }
    }

    /**
     * The observer is built once; later calls only toggle its registration.
     */
    private void observeOnlineStatus2(boolean observe) {
        if (observe && statusObserver == null) {
            statusObserver = new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode statusCode) {
                    if (statusCode == StatusCode.LOGINED) {
                        onLoggedIn();
                    } else if (statusCode == StatusCode.NET_BROKEN) {
                        onNetworkBroken();
                    } else {
                        statusCode.wontAutoLogin();
                    }
                }
            };
        }
        if (statusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, observe);
        }
    }

    /**
     * Independent mode needs a callback plus either an account or both a nickname and an avatar.
     * Otherwise the SDK must be in IM mode.
     */
    public void enterRoom(InvocationRequest req, EnterChatRoomData data) {
        if (data == null || !data.isValid()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (data.isIndependentMode()) {
            if (data.getIndependentModeCallback() == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            if (TextUtils.isEmpty(data.getAccount()) && (TextUtils.isEmpty(data.getNick()) || TextUtils.isEmpty(data.getAvatar()))) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        } else {
            if (NimStatus.getModeCode() != ModeCode.IM) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }
        // Outside independent mode, a client that is not logged in gets an immediate failed result
        // instead of an enter attempt.
        if (!data.isIndependentMode() && NimStatus.getStatus() != StatusCode.LOGINED) {
            NimLogger.debug(StringDecoder.decode(""));
            EnterChatRoomResultData resultData = buildEnterResult(data);
            roomLinkManager.setResultCode(resultData.getRoomId(), resultData.getResCode());
            NimLogger.debug(StringDecoder.decode("") + data.getRoomId() + StringDecoder.decode("") + resultData.getResCode());
            req.setCode(resultData.getResCode()).setData(resultData).post();
            return;
        }
        // 独立模式下未指定账号时生成匿名账号
        if (data.isIndependentMode() && TextUtils.isEmpty(data.getAccount())) {
            String sessionId = SessionIdStore.getSessionId();
            NimLogger.debug(StringDecoder.decode("") + sessionId + StringDecoder.decode("") + data.getRoomId());
            data.setIndependentMode(data.getIndependentModeCallback(), sessionId, data.getToken());
        }
        // Entering a room that is already cached first removes the old state, as an internal
        // cleanup.
        if (ChatRoomStateCache.getInstance().hasRoom(data.getRoomId())) {
            handleRoomExit(data.getRoomId(), true);
        }
        if (data.isIndependentMode()) {
            NimCore.setLoginInfo(new LoginInfo(data.getAccount(), data.getToken()));
        }
        // The request is stored before enter, so handleEnterResult can find it.
        ChatRoomStateCache.getInstance().setRequest(data.getRoomId(), req);
        roomLinkManager.enter(data);
    }

    private void updateRoomStatus(String roomId, int errorCode) {
        roomLinkManager.onConnectFailed(roomId, errorCode);
    }

    public void dispatchMessage(ChatRoomResponse message) {
        String roomId = message.getHeader().getRoomId();
        roomLinkManager.onEnterResult(roomId, message);
    }

    /**
     * A result is posted only once per stored request: after markReady, later results for that
     * room are ignored.
     */
    void handleEnterResult(EnterChatRoomResultData result) {
        if (result == null || TextUtils.isEmpty(result.getRoomId())) {
            return;
        }
        String roomId = result.getRoomId();
        InvocationRequest req = ChatRoomStateCache.getInstance().getRequest(roomId);
        boolean queued = ChatRoomStateCache.getInstance().isReady(roomId);
        if (req == null || queued) {
            return;
        }
        int code = result.getResCode();
        // 415/408 时若还有重试次数则稍后重新进入
        if (code == 415 || code == 408) {
            if (req.consumeRetry() > 0) {
                final EnterChatRoomData data = ChatRoomStateCache.getInstance().getEnterData(roomId);
                ChatRoomStateCache.getInstance().removeRequest(roomId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NimLogger.debug(StringDecoder.decode("") + roomId);
                        getInstance().enterRoom(req, data);
                    }
                }, 100L);
                return;
            }
        }
        NimLogger.debug(StringDecoder.decode("") + roomId + StringDecoder.decode("") + result.getResCode());
        req.setCode(result.getResCode()).setData(result).post();
        ChatRoomStateCache.getInstance().markReady(roomId);
    }

    /**
     * An exit request that arrives again replaces the pending timer. If nothing removes the timer
     * within 3500 ms, the room is cleaned up as a non-internal exit.
     */
    public void scheduleExit(String roomId) {
        if (!ChatRoomStateCache.getInstance().hasRoom(roomId)) {
            NimLogger.info(StringDecoder.decode(""));
            return;
        }
        NimLogger.debug(StringDecoder.decode("") + roomId);
        Runnable task = ChatRoomStateCache.getInstance().getRunnable(roomId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
        task = new Runnable() {
            @Override
            public void run() {
                NimLogger.debug(StringDecoder.decode("") + roomId);
                handleRoomExit(roomId, false);
            }
        };
        // The task is stored so that cleanupRoom and releaseRoomResources can cancel it.
        ChatRoomStateCache.getInstance().setRunnable(roomId, task);
        roomLinkManager.exit(roomId);
        handler.postDelayed(task, 3500);
    }

    public void handleRoomExit(String roomId, boolean force) {
        if (!force) {
            NimLogger.debug(StringDecoder.decode("") + roomId);
        } else {
            NimLogger.debug(StringDecoder.decode("") + roomId);
        }
        cleanupRoom(roomId, force);
    }

    /**
     * The room is cleaned up before listeners hear of the kick, so they see it already gone.
     */
    public void onKickedOut(KickOutNotify kick) {
        String roomId = kick.getHeader().getRoomId();
        int reason = kick.getReason();
        exitRoom(roomId);
        ChatRoomEventNotifier.notifyKickOut(new ChatRoomKickOutEvent(roomId, reason, RecentSessionUtils.parseJsonToMap(kick.getExtension())));
        ChatRoomEventNotifier.notifyStatusChange(new ChatRoomStatusChangeData(StatusCode.KICKOUT, roomId));
        NimLogger.debug(StringDecoder.decode("") + roomId + StringDecoder.decode("") + reason);
    }

    /**
     * The dispatcher is told when a room leaves LOGINED or enters it. Every other change is only
     * forwarded to listeners.
     */
    void onStatusChanged(StatusCode statusCode, StatusCode statusCodeNew, String roomId) {
        // 已登录状态下的重连过程不上报
        if ((statusCodeNew == StatusCode.CONNECTING || statusCodeNew == StatusCode.LOGINING) && statusCode == StatusCode.LOGINED) {
            return;
        }
        if (statusCodeNew != statusCode) {
            if (statusCode == StatusCode.LOGINED) {
                sessionController.onRoomLoggedOut(roomId);
            } else if (statusCodeNew == StatusCode.LOGINED) {
                sessionController.onRoomLoggedIn(roomId);
            }
        }
        ChatRoomEventNotifier.notifyStatusChange(new ChatRoomStatusChangeData(statusCodeNew, roomId));
    }

    private EnterChatRoomResultData buildEnterResult(EnterChatRoomData data) {
        // When not logged in the code is 415 + 585 = 1000; otherwise it is 415.
        int errCode = NimStatus.getStatus() != StatusCode.LOGINED ? 415 + 585 : 415;
        EnterChatRoomResultData resultData = new EnterChatRoomResultData(data.getRoomId(), errCode, StatusCode.UNLOGIN, null, null, data.getAccount());
        return resultData;
    }

    /**
     * Uses the room id supplied by the room session and returns false when there is none.
     */
    public boolean parseMessage(ProtocolRequest message) {
        String roomId = roomSession.e();
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        return sendMessageInternal(new RoomRequest(roomId, message), roomId);
    }

    public boolean sendMessageToRoom(String roomId, ProtocolRequest message) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        return sendMessageInternal(new RoomRequest(roomId, message), roomId);
    }

    /**
     * Returns false only when building or sending the IPC request throws. When the request manager
     * declines the request, nothing is sent and the result is still true.
     */
    boolean sendMessageInternal(ProtocolRequest message, String roomId) {
        if (RequestManager.getInstance().addRequest(message, roomId, pushListener)) {
            try {
                IpcRequest ipcMessage = new IpcRequest(message);
                roomSession.a(ipcMessage, roomId);
            } catch (Exception e) {
                NimLogger.debug(StringDecoder.decode("") + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Stamps a new serial id and the room id onto the request before any send.
     */
    public boolean handleIncoming(RequestTask ipc, String roomId) {
        if (ipc == null || TextUtils.isEmpty(roomId)) {
            return false;
        }
        ProtocolRequest message = ipc.getRequest();
        message.getHeader().setSerialId(SerialIdGenerator.next());
        message.getHeader().setRoomId(roomId);
        boolean logged = false;
        // A request counts as logged only when the room's cached status is LOGINED, and the room
        // is in independent mode or the client is logged in.
        if (ChatRoomStateCache.getInstance().isIndependentMode(roomId) || NimStatus.getStatus() == StatusCode.LOGINED) {
            StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
            if (status != null && status == StatusCode.LOGINED) {
                logged = true;
            }
        }
        boolean active;
        // A request with a timeout is queued in the dispatcher, and that call decides whether it
        // is active. Without a timeout, only a logged request is active.
        if (ipc.getTimeout() > 0) {
            active = sessionController.enqueue(ipc);
        } else {
            active = logged;
        }
        if (logged && !getInstance().sendMessageInternal(message, roomId)) {
            ipc.setResultCode((short) 1000);
        }
        // Example: a request with a zero timeout for a room that is not logged in is not sent,
        // gets code 415 and returns false. This check runs after the send, so 415 overwrites a
        // 1000.
        if (!active) {
            ipc.setResultCode((short) 415);
        }
        return active;
    }

    public ProtocolRequest getRequest(ProtocolPacket msg) {
        return sessionController.findRequest(msg);
    }

    void routeResponse(ProtocolPacket.Frame response) {
        messageRouter.dispatch(response);
    }

    /**
     * Result 0 is a disconnect, whether it comes from the session callback or from a broken
     * network. Result 2 retries the enter. Other values are ignored.
     */
    private void handleConnectResult(String sessionId, int result, boolean connected) {
        switch (result) {
            case 0:
                if (connected) {
                    NimLogger.debug(StringDecoder.decode("") + sessionId);
                } else {
                    NimLogger.debug(StringDecoder.decode("") + sessionId);
                }
                roomLinkManager.onDisconnected(sessionId);
                break;
            case 2:
                NimLogger.debug(StringDecoder.decode("") + sessionId);
                roomLinkManager.retryEnter(sessionId);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the connectivity listener with true on connect and false on disconnect.
     */
    void setRoomsEnabled(boolean enabled) {
        roomLinkManager.onNetworkChanged(enabled);
    }
}
