// Stand-in for the NetEase IM SDK public API (not served in a usable version): notice of being removed from a chat room
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomKickOutEvent implements Serializable {
    private final String roomId;
    private final int reason;
    private java.util.Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, int reason) {
        this.roomId = roomId;
        this.reason = reason;
    }

    public ChatRoomKickOutEvent(String roomId, int reason, java.util.Map<String, Object> extension) {
        this(roomId, reason);
        this.extension = extension;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getReason() {
        return reason;
    }
}
