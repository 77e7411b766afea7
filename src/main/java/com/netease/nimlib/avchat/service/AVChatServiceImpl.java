/*
 * Implements the AV chat service calls. Each call builds a protocol request, stamps it with the
 * current session id from Interceptor and sends it through the LoginManager singleton. accept,
 * reject and hangUp also update the call record found in CallSessionManager and persist it through
 * CallRecordStore. call and joinChannelByName return a PendingRequest whose abort cancels the
 * request; the other future-returning methods return null.
 */
package com.netease.nimlib.avchat.service;

import com.dralefen.StringDecoder;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.CallRecord;
import com.netease.nimlib.avchat.CallRecordStore;
import com.netease.nimlib.avchat.CallSessionManager;
import com.netease.nimlib.avchat.ChatRoomLoginManager;
import com.netease.nimlib.avchat.ChatRoomStateCache;
import com.netease.nimlib.avchat.KeepCallingResult;
import com.netease.nimlib.avchat.core.protocol.request.CallRequest;
import com.netease.nimlib.avchat.core.protocol.request.CallResponseRequest;
import com.netease.nimlib.avchat.core.protocol.request.ControlCommandRequest;
import com.netease.nimlib.avchat.request.CreateChannelRequest;
import com.netease.nimlib.avchat.core.protocol.request.HangUpRequest;
import com.netease.nimlib.avchat.core.protocol.request.JoinChannelRequest;
import com.netease.nimlib.avchat.core.protocol.request.KeepCallingNotifyRequest;
import com.netease.nimlib.avchat.core.protocol.request.NetDetectResultRequest;
import com.netease.nimlib.avchat.core.protocol.request.QueryUidMappingRequest;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.invocation.PendingRequest;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.util.DateUtils;
import com.netease.nimlib.util.log.NimLog;

import java.util.ArrayList;
import java.util.List;

/**
 * AVChatService实现类
 */
public class AVChatServiceImpl extends Interceptor implements AVChatService {

    public AVChatServiceImpl() {
    }

    @Override
    public AbortableFuture<ChatRoomStateCache> call(String t, AVChatType type, AVChatNotifyOption option, String invitationTag) {
        // CallRequest takes a list of accounts, so the single target is wrapped in a one-element
        // list.
        List<String> accounts = new ArrayList<String>(1);
        accounts.add(t);
        // The chat type's int value is narrowed to a byte for the packet.
        CallRequest req = new CallRequest(accounts, (byte) type.getValue(), option, invitationTag);
        // The session id must be set before sendRequest; every method here follows the same
        // set-then-send order.
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);
        // abort cancels the pending request and always reports false.
        return new PendingRequest<CallRequest>(req) {
            @Override
            public boolean abort() {
                req.cancel();
                return false;
            }
        };
    }

    @Override
    public InvocationFuture<ChatRoomLoginManager> createChannelByName(String channelName, boolean recordEnabled, String remark, List<AVChatLiveTaskConfig> taskConfigs) {
        CreateChannelRequest req = new CreateChannelRequest(channelName, recordEnabled, remark, taskConfigs);
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);
        return null;
    }

    @Override
    public InvocationFuture<Void> accept(ChatRoomStateCache cache, String invitationTag) {
        // With a null cache nothing is sent and no record is touched.
        if (cache != null) {
            CallResponseRequest req = new CallResponseRequest(cache.getAccount(), (byte) cache.getChatType().getValue(), cache.getChatId(), true, invitationTag);
            req.setSessionId(getSessionId());
            LoginManager.getInstance().sendRequest(req);
            // The record is updated right after the send is issued, without waiting for any server
            // reply.
            CallRecord callRecord = CallSessionManager.getSession(cache.getChatId());
            if (callRecord != null) {
                // An accepted call is marked Success with its end time set to now, then saved with
                // the flag false.
                callRecord.setState(AVChatRecordState.Success);
                callRecord.setEndTime(DateUtils.currentTimeMillis());
                CallRecordStore.save(callRecord, false);
            }
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> reject(ChatRoomStateCache cache, String invitationTag) {
        if (cache != null) {
            CallResponseRequest req = new CallResponseRequest(cache.getAccount(), (byte) cache.getChatType().getValue(), cache.getChatId(), false, invitationTag);
            req.setSessionId(getSessionId());
            LoginManager.getInstance().sendRequest(req);

            CallRecord callRecord = CallSessionManager.getSession(cache.getChatId());
            if (callRecord != null) {
                // A rejected call is marked Rejected and saved with the flag true; no end time is
                // set, unlike accept.
                callRecord.setState(AVChatRecordState.Rejected);
                CallRecordStore.save(callRecord, true);
            }
        }

        return null;
    }

    @Override
    public InvocationFuture<Void> hangUp(long chatId) {
        HangUpRequest req = new HangUpRequest(chatId);
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);

        CallRecord callRecord = CallSessionManager.getSession(chatId);
        // Only unfinished records are changed and removed; finished ones are left as they are.
        if (callRecord != null && !callRecord.isFinished()) {
            if (callRecord.getState() == AVChatRecordState.Success && callRecord.getStartTime() > 0) {
                // Duration is whole seconds since start: a start 65,000 ms ago gives 65. Math.max
                // clamps the value to 0 if the clock reads earlier than the start time.
                callRecord.setDuration(Math.max((int)(DateUtils.currentTimeMillis() - callRecord.getStartTime()) / 1000, 0));
                CallRecordStore.save(callRecord, false);
            } else if (callRecord.getState() != AVChatRecordState.Success) {
                // Every state other than Success, such as a still-ringing call, ends as Canceled.
                callRecord.setState(AVChatRecordState.Canceled);
                CallRecordStore.save(callRecord, false);
            }
            // Removal comes after any save, so the final state is persisted before the record
            // leaves the store.
            CallRecordStore.remove(callRecord);
        }

        return null;
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long chatid, byte control) {
        // The control byte is logged as an int before sending.
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + (int) control);
        ControlCommandRequest req = new ControlCommandRequest(chatid, control);
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);

        return null;
    }

    @Override
    public InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(ChatRoomStateCache cache) {
        // Uses the target account, whereas accept and reject use getAccount.
        KeepCallingNotifyRequest req = new KeepCallingNotifyRequest(cache.getTargetAccount(), (byte) cache.getChatType().getValue(), cache.getChatId());
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);

        return null;
    }

    @Override
    public AbortableFuture<ChatRoomStateCache> joinChannelByName(String channelName, boolean recordEnabled, String remark) {
        JoinChannelRequest req = new JoinChannelRequest(channelName, recordEnabled, remark);
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);

        return new PendingRequest<JoinChannelRequest>(req) {
            @Override
            public boolean abort() {
                req.cancel();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccountUidMapping(String requestId, List<Long> uid) {
        // The caller's request id travels with the uid list in the request.
        QueryUidMappingRequest request = new QueryUidMappingRequest(requestId, uid);
        request.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(request);
    }

    @Override
    public void uploadNetDetectResult(String result) {
        // The detection result string is sent unchanged.
        NetDetectResultRequest req = new NetDetectResultRequest(result);
        req.setSessionId(getSessionId());
        LoginManager.getInstance().sendRequest(req);
    }
}
