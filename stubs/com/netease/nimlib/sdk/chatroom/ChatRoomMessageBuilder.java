// Stand-in for the NetEase IM SDK public API (not served in a usable version): builds chat room messages
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.UUID;

public class ChatRoomMessageBuilder {

    public static com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        com.netease.nimlib.chatroom.model.ChatRoomMessage msg = new com.netease.nimlib.chatroom.model.ChatRoomMessage();
        msg.setUuid(UUID.randomUUID().toString().replace("-", ""));
        msg.setSessionId(roomId);
        msg.setSessionType(SessionTypeEnum.ChatRoom);
        msg.setFromAccount(NimCore.getAccount());
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.sending);
        msg.setTime(System.currentTimeMillis());
        msg.setMsgType(MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }
}
