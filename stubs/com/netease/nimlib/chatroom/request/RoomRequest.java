// Stand-in for the NetEase IM SDK internals (not served): a chat-room request: the enter request (type and the two property bodies) or another request sent to one room.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.login.request.ProtocolRequest;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class RoomRequest extends ProtocolRequest {
    private int type;
    private SyncCommand auth;
    private ProtocolRequest inner;

    public RoomRequest(int type, SyncCommand body, SyncCommand auth) {
        this.type = type;
        this.body = body;
        this.auth = auth;
    }

    public RoomRequest(String roomId, ProtocolRequest inner) {
        this.inner = inner;
        this.body = inner.getBody();
        getHeader().setRoomId(roomId);
        getHeader().setSerialId(inner.getHeader().getSerialId());
    }
}
