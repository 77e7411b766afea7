// Stand-in for the NetEase IM SDK internals (not served): the task of a chat-room request (a message, the history query): its result code completes the sender's call.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.login.task.RequestTask;
import com.netease.nimlib.report.RequestPriority;

public class ChatRoomSendTask extends RequestTask {
    private final String roomId;

    public ChatRoomSendTask(String roomId, ChatRoomPacket packet, RequestPriority priority) {
        super(packet, 30);
        this.roomId = roomId;
    }

    @Override
    public void setResultCode(short code) {
        ChatRoomPacket packet = (ChatRoomPacket) getRequest();
        if (packet.getRequest() != null) {
            packet.getRequest().setCode(code).post();
        }
    }
}
