// Stand-in for the NetEase IM SDK internals (not served): the chat room service behind ChatRoomService; enter, exit and send go to the first commit's ChatRoomManager and ChatRoomMessageSender.
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.chatroom.ChatRoomManager;
import com.netease.nimlib.chatroom.ChatRoomMessageSender;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class ChatRoomServiceImpl extends Interceptor implements ChatRoomService {
    private static boolean started;

    /** The chat room core starts with its service. */
    private static synchronized ChatRoomManager manager() {
        if (!started) {
            ChatRoomManager.getInstance().init(NimCore.getContext());
            started = true;
        }
        return ChatRoomManager.getInstance();
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        manager().enterRoom(getTransaction().setRetryCount(retryCount), data);
        return null;
    }

    @Override
    public void exitChatRoom(String roomId) {
        manager().scheduleExit(roomId);
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        manager();
        ChatRoomMessageSender.sendMessage((com.netease.nimlib.chatroom.model.ChatRoomMessage) msg, resend, getTransaction());
        return null;
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction, MsgTypeEnum[] types) {
        // the history comes from the chat room server, whose address is hidden
        getTransaction().setCode(MsgServiceImpl.CODE_UNLOGIN).post();
        return null;
    }
}
