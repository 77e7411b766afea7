/*
 * Drives each chat room through connecting, sending the enter request, timing it out and retrying,
 * and keeps the room's status in ChatRoomStateCache. Each status change is reported through
 * ChatRoomManager. enter seeds the room's cache entries and calls startLink, which sets CONNECTING
 * and hands the room to the session manager; retryEnter and startEnter then set LOGINING, send a
 * RoomRequest and post a per-room TimeoutTask on the main handler. Results come back through
 * onEnterResult, onConnectFailed and onDisconnected. Each first checks the current status so that
 * late callbacks are ignored, then reports the outcome. It then exits the room while the online
 * flag set by enter is still true, or otherwise asks the room's retry task to reschedule. init
 * must run before anything that needs the handler, because getHandler builds it from the stored
 * context.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.chatroom.request.ExitRoomRequest;
import com.netease.nimlib.chatroom.request.RoomRequest;
import com.netease.nimlib.chatroom.response.ChatRoomResponse;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.module.chatroom.independent.IndependentModeManager;
import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室登录管理器
 */

class ChatRoomLoginManager {
    private Context context;
    private Handler handler;
    private m sessionManager;
    /**
     * At most one pending timeout per room: scheduleTimeout cancels the old task before storing
     * the new one, and a successful reply or cancelAllTimeouts removes it.
     */
    private Map<String, TimeoutTask> timeouts = new ConcurrentHashMap<>();

    void init(Context context, m sessionManager) {
        this.context = context;
        this.sessionManager = sessionManager;
    }

    // 移除指定的登录超时任务
    void cancelTimeout(String roomId) {
        // Does nothing when the room has no pending timeout; the posted callback is removed before
        // the map entry, so the task cannot run after being forgotten.
        TimeoutTask timeoutTask = timeouts.get(roomId);
        if (timeoutTask != null) {
            getHandler().removeCallbacks(timeoutTask);
            timeouts.remove(roomId);
        }
    }

    /**
     * After release, startLink only logs and returns. The context is kept, so getHandler would
     * lazily create a new handler if called again.
     */
    public void release() {
        sessionManager = null;
        handler = null;
    }

    public void enter(EnterChatRoomData data) {
        NimLogger.logTrace(StringDecoder.decode("") + data.getRoomId());

        // initRoom resets status to UNLOGIN, code to 200 and ready to false; setRetryTask cancels
        // and replaces any earlier retry task; markOnline flags this as the first attempt, so
        // later failures exit the room instead of retrying.
        ChatRoomStateCache.getInstance().initRoom(data.getRoomId());
        ChatRoomStateCache.getInstance().setRetryTask(data.getRoomId(), getHandler());
        ChatRoomStateCache.getInstance().markOnline(data.getRoomId());

        // The stored data is what retryEnter reads back to rebuild the enter request, and what
        // updateMember edits.
        ChatRoomStateCache.getInstance().setEnterData(data.getRoomId(), data);

        startLink(data.getRoomId(), data.isIndependentMode(), data.getAppKey());
    }

    public void exit(String roomId) {
        ExitRoomRequest request = new ExitRoomRequest();
        request.getHeader().setOptions(RequestDefaults.defaultOptions());
        ChatRoomManager.getInstance().sendMessageInternal(request, roomId);
    }

    /**
     * Returns false without touching the cache or listeners when the status is unchanged, e.g.
     * LOGINING to LOGINING, so each transition is reported once; a null old status, for a room
     * never initialized, always counts as a change.
     */
    private boolean updateStatus(String roomId, StatusCode newStatus) {
        StatusCode oldStatus = ChatRoomStateCache.getInstance().getStatus(roomId);
        if (oldStatus != null && oldStatus == newStatus) {
            return false;
        }

        NimLogger.logTrace(StringDecoder.decode("") + roomId + StringDecoder.decode("") + newStatus);
        ChatRoomStateCache.getInstance().setStatus(roomId, newStatus);
        ChatRoomManager.getInstance().onStatusChanged(oldStatus, newStatus, roomId);
        return true;
    }

    private void startEnter(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        // LOGINING must be set before sending, because both onEnterResult and TimeoutTask ignore
        // the room in any other status.
        updateStatus(roomId, StatusCode.LOGINING);
        RoomRequest request;

        // Independent mode builds the request from the account and token enter packets; otherwise
        // it uses the normal enter packet plus the reconnect packet.
        if (data.isIndependentMode()) {
            request = new RoomRequest(2, ChatRoomPacketBuilder.buildAccountEnterRequest(data), ChatRoomPacketBuilder.buildTokenEnterRequest(data));
        } else {
            request = new RoomRequest(2, ChatRoomPacketBuilder.buildEnterRequest(data), ChatRoomPacketBuilder.buildReconnectRequest());
        }

        request.getHeader().setOptions(RequestDefaults.defaultOptions());

        // The timeout is armed right after sending, and the next line replaces any earlier one for
        // this room.
        ChatRoomManager.getInstance().sendMessageInternal(request, roomId);

        // 记录请求超时任务
        scheduleTimeout(roomId, request);
    }

    /**
     * Created lazily from the context given to init, so init must have been called first.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.createMainHandler(context);
        }
        return handler;
    }

    private void scheduleTimeout(String roomId, RoomRequest request) {
        cancelTimeout(roomId);
        TimeoutTask timeoutTask = new TimeoutTask(roomId, request);
        timeouts.put(roomId, timeoutTask);

        int timeout = com.netease.nimlib.c_2.h().a();
        NimLogger.logTrace(StringDecoder.decode("") + timeout + StringDecoder.decode("") + roomId);
        // postDelayed takes the delay in milliseconds, so the value read above is used as
        // milliseconds.
        getHandler().postDelayed(timeoutTask, timeout);
    }

    /**
     * Holds the sent request so that, on expiry, the synthetic reply can reuse its header.
     */
    private class TimeoutTask implements Runnable {
        private String roomId;
        private RoomRequest request;

        TimeoutTask(String roomId, RoomRequest request) {
            this.roomId = roomId;
            this.request = request;
        }

        @Override
        public void run() {
            StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);

            // A real reply moves the room out of LOGINING and cancels this task, so a run after
            // that does nothing.
            if (status == StatusCode.LOGINING) {
                NimLogger.logTrace(StringDecoder.decode(""));
                com.netease.nimlib.b_2.d().b();

                // 构造超时(408)响应并分发
                ProtocolPacket.Frame responseBuilder = ProtocolPacket.Frame.create(request.getHeader(), (short) 408);
                // The 408 frame is built from the original request header and tagged with the room
                // id, so it is routed as that room's reply.
                responseBuilder.header.setRoomId(roomId);
                ChatRoomManager.getInstance().routeResponse(responseBuilder);

                l.a().c(roomId);
            }
        }
    }

    void startLink(String roomId, boolean independent, String appKey) {
        // CONNECTING is set even when the session manager was released, in which case the method
        // only logs and the room stays CONNECTING.
        updateStatus(roomId, StatusCode.CONNECTING);

        if (sessionManager == null) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        sessionManager.a(roomId, independent, appKey);
    }

    void onDisconnected(String roomId) {
        // hasRoom also returns true for a null or empty id. The new status is UNLOGIN when the
        // device still has network and NET_BROKEN otherwise.
        if (ChatRoomStateCache.getInstance().hasRoom(roomId)) {
            StatusCode oldStatus = ChatRoomStateCache.getInstance().getStatus(roomId);
            StatusCode status;

            if (NetworkUtils.isNetworkConnected(context)) {
                status = StatusCode.UNLOGIN;
            } else {
                status = StatusCode.NET_BROKEN;
            }

            // If the link drops during the first CONNECTING or LOGINING attempt and the status
            // calls for relogin, the failure goes to the caller through onStatusError and the room
            // is exited instead of retried.
            if (oldStatus != null && (oldStatus == StatusCode.CONNECTING || oldStatus == StatusCode.LOGINING) &&
                    status.shouldReLogin() && ChatRoomStateCache.getInstance().isOnline(roomId)) {
                onStatusError(roomId, status);
                return;
            }

            // Any other disconnect records 415 as the last code, and the retry task is scheduled
            // only if shouldRetry accepts code 415 for this room.
            setResultCode(roomId, 415);
            updateStatus(roomId, status);

            if (ChatRoomPacketBuilder.shouldRetry(roomId, 415)) {
                ChatRoomRetryTask reTask = ChatRoomStateCache.getInstance().getRetryTask(roomId);
                if (reTask != null) {
                    reTask.schedule();
                }
            }
        }
    }

    void onConnectFailed(String roomId, int code) {
        if (code == 408) {
            NimLogger.logTrace(StringDecoder.decode("") + roomId);
        } else {
            NimLogger.logTrace(StringDecoder.decode("") + code + StringDecoder.decode("") + roomId);
        }

        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);

        // 非连接中状态触发无效
        if (status == null || status != StatusCode.CONNECTING) {
            return;
        }

        notifyResult(roomId, code, StatusCode.UNLOGIN, null, null);
        updateStatus(roomId, StatusCode.UNLOGIN);

        // While the first attempt is still marked online, the failure ends the room; after an
        // earlier success, handleFailure decides whether to retry.
        if (ChatRoomStateCache.getInstance().isOnline(roomId)) {
            ChatRoomManager.getInstance().exitRoom(roomId);
        } else {
            handleFailure(roomId, code);
        }
    }

    void onEnterResult(String roomId, ChatRoomResponse response) {
        NimLogger.logTrace(StringDecoder.decode("") + response.getResCode() + StringDecoder.decode("") + roomId);

        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);

        // Replies that arrive when the room is not LOGINING, for example after the timeout already
        // reported 408, are ignored.
        if (status == null || status != StatusCode.LOGINING) {
            return;
        }

        cancelTimeout(roomId);

        ChatRoomInfo roomInfo = null;
        ChatRoomMember linkMember = null;

        if (response.isSuccess()) {
            if (ChatRoomStateCache.getInstance().isIndependentMode(roomId)) {
                ChatRoomManager.getInstance().startPush();
            }

            // Success clears the online flag, so later failures take the retry path instead of
            // exiting, and any pending retry is cancelled.
            ChatRoomStateCache.getInstance().markOffline(roomId);
            ChatRoomStateCache.getInstance().cancelRetry(roomId);

            roomInfo = ChatRoomPacketBuilder.parseRoomInfo(response.getRoomInfoData());

            linkMember = ChatRoomPacketBuilder.parseChatRoomMember(response.getMemberData());
            linkMember.setRoomId(roomId);

            onTokenChanged(roomId);
        }

        // The status comes from the response code in both success and failure, and it is reported
        // before being stored, so listeners see the result together with the new status.
        StatusCode newStatus = StatusCode.statusOfResCode(response.getResCode());

        notifyResult(roomId, response.getResCode(), newStatus, roomInfo, linkMember);
        updateStatus(roomId, newStatus);

        if (response.isSuccess()) {
            return;
        }

        if (ChatRoomStateCache.getInstance().isOnline(roomId)) {
            ChatRoomManager.getInstance().exitRoom(roomId);
        } else {
            handleFailure(roomId, response.getResCode());
        }
    }

    // 独立模式下，进入成功后通知对应appKey的管理器
    private void onTokenChanged(String roomId) {
        if (!ChatRoomStateCache.getInstance().isIndependentMode(roomId)) {
            return;
        }

        IndependentModeManager.getInstance().onRoomEntered(ChatRoomStateCache.getInstance().getAppKey(roomId), roomId);
    }

    private void onStatusError(String roomId, StatusCode status) {
        NimLogger.logTrace(StringDecoder.decode("") + roomId);

        // Reports code 415 with the given status, stores the status, then exits the room.
        notifyResult(roomId, 415, status, null, null);
        updateStatus(roomId, status);
        ChatRoomManager.getInstance().exitRoom(roomId);
    }

    private void handleFailure(String roomId, int code) {
        // Rooms still in their first attempt are never retried here; onConnectFailed and
        // onEnterResult exit those instead.
        if (ChatRoomStateCache.getInstance().isOnline(roomId)) {
            return;
        }

        boolean retry = ChatRoomPacketBuilder.shouldRetry(roomId, code);
        NimLogger.logTrace(StringDecoder.decode("") + code + StringDecoder.decode("") + retry + StringDecoder.decode("") + roomId);

        // With a retry task, the task is scheduled when shouldRetry allows it, and a false return
        // from schedule is only logged; otherwise its timer is cancelled. Without a task the
        // failure is only logged.
        if (ChatRoomStateCache.getInstance().hasRetryTask(roomId)) {
            if (retry) {
                if (!ChatRoomStateCache.getInstance().getRetryTask(roomId).schedule()) {
                    NimLogger.logTrace(StringDecoder.decode("") + roomId);
                }
            } else {
                ChatRoomStateCache.getInstance().getRetryTask(roomId).cancelScheduled();
                NimLogger.logTrace(StringDecoder.decode("") + code + StringDecoder.decode("") + roomId);
            }
        } else {
            NimLogger.logTrace(StringDecoder.decode("") + roomId);
        }
    }

    /**
     * The stored code is what ChatRoomStateCache.getResCode returns later.
     */
    void setResultCode(String roomId, int resCode) {
        ChatRoomStateCache.getInstance().setCode(roomId, resCode);
        NimLogger.logTrace(StringDecoder.decode("") + roomId + StringDecoder.decode("") + resCode);
    }

    void cancelAllTimeouts() {
        // The keys are copied first because cancelTimeout removes entries from the same map during
        // the loop.
        List<String> allRoomIds = new ArrayList<>(timeouts.keySet());
        if (allRoomIds.isEmpty()) {
            return;
        }

        for (String roomId : allRoomIds) {
            cancelTimeout(roomId);
        }
    }

    void retryEnter(String roomId) {
        EnterChatRoomData data = ChatRoomStateCache.getInstance().getEnterData(roomId);
        // Silently skipped when the room has no stored enter data or the data is invalid. This
        // path goes straight to LOGINING without passing through CONNECTING.
        if (data == null || !data.isValid()) {
            return;
        }
        startEnter(data);
    }

    private void notifyResult(String roomId, int code, StatusCode status, ChatRoomInfo roomInfo, ChatRoomMember me) {
        setResultCode(roomId, code);
        // The result carries the current account, and the code is stored before listeners are
        // told.
        ChatRoomManager.getInstance().handleEnterResult(new EnterChatRoomResultData(roomId, code, status, roomInfo, me, NimCore.getCurrentAccount()));
    }

    void onNetworkChanged(boolean connect) {
        // Only a network-up event while the main login status is LOGINED restarts rooms.
        if (!connect || NimStatus.getStatus() != StatusCode.LOGINED) {
            return; // 没网或者未登录不尝试重连
        }

        List<String> reLoginRooms = ChatRoomStateCache.getInstance().getReLoginRooms();
        if (reLoginRooms.size() > 0) {
            NimLogger.logTrace(StringDecoder.decode("") + reLoginRooms.size());

            for (String room : reLoginRooms) {
                // Each room whose status calls for relogin is retried only if shouldRetry accepts
                // code 415 for it, and only when it has a retry task.
                if (!ChatRoomPacketBuilder.shouldRetry(room, 415)) {
                    continue;
                }

                ChatRoomRetryTask reTask = ChatRoomStateCache.getInstance().getRetryTask(room);
                if (reTask != null) {
                    reTask.schedule();
                }
            }
        }
    }
}
