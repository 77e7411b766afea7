// Stand-in for the NetEase IM SDK internals (not served): the answer to a chat-room enter request: result code, room info and the member entered.
package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class ChatRoomResponse extends ProtocolPacket {
    private final SyncCommand roomInfo;
    private final SyncCommand member;

    public ChatRoomResponse(Header header, SyncCommand roomInfo, SyncCommand member) {
        super(header);
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public SyncCommand getRoomInfoData() {
        return roomInfo;
    }

    public SyncCommand getMemberData() {
        return member;
    }
}
