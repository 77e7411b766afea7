// Stand-in for the NetEase IM SDK internals (not served): the chat room service behind ChatRoomService.
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class ChatRoomServiceImpl extends Interceptor implements ChatRoomService {

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        if (data == null || !data.isValid()) {
            throw new IllegalArgumentException("invalid chat room data");
        }
        // entering needs the chat room server, whose address is hidden
        getTransaction().setCode(AuthServiceImpl.CODE_NET_BROKEN).post();
        return null;
    }

    @Override
    public void exitChatRoom(String roomId) {
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        msg.setStatus(MsgStatusEnum.fail);
        getTransaction().setCode(MsgServiceImpl.CODE_UNLOGIN).post();
        return null;
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                            QueryDirectionEnum direction, MsgTypeEnum[] types) {
        getTransaction().setCode(MsgServiceImpl.CODE_UNLOGIN).post();
        return null;
    }
}
