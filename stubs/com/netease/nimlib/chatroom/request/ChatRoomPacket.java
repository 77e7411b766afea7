// Stand-in for the NetEase IM SDK internals (not served): a chat-room request (a message, the history query); the call that sent it waits for its answer.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.request.ProtocolRequest;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class ChatRoomPacket extends ProtocolRequest {
    private InvocationRequest request;

    public ChatRoomPacket(SyncCommand body) {
        this.body = body;
    }

    public void setRequest(InvocationRequest request) {
        this.request = request;
    }

    public InvocationRequest getRequest() {
        return request;
    }
}
