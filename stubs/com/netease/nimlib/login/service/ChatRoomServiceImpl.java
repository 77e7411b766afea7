// Stand-in for the NetEase IM SDK internals (not served): the chat room service behind ChatRoomService; enter, exit, send and the history request go to the first commit's ChatRoomManager and ChatRoomMessageSender.
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.chatroom.ChatRoomManager;
import com.netease.nimlib.chatroom.ChatRoomMessageSender;
import com.netease.nimlib.chatroom.request.ChatRoomPacket;
import com.netease.nimlib.chatroom.request.ChatRoomSendTask;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.report.RequestPriority;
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
        // asked of the room's server over the room link (the body's tags are this stand-in's); the answer's code ends the call
        SyncCommand query = new SyncCommand();
        query.put(1, startTime);
        query.put(2, limit);
        query.put(3, direction.ordinal());
        StringBuilder typeValues = new StringBuilder();
        for (MsgTypeEnum type : types) {
            typeValues.append(typeValues.length() > 0 ? "," : "").append(type.getValue());
        }
        query.put(4, typeValues.toString());
        ChatRoomPacket request = new ChatRoomPacket(query);
        request.setRequest(getTransaction());
        manager().handleIncoming(new ChatRoomSendTask(roomId, request, RequestPriority.DEFAULT), roomId);
        return null;
    }
}
