// Stand-in for the NetEase IM SDK public API (not served in a usable version): result of entering a chat room
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final int resCode;
    private StatusCode status;
    private ChatRoomInfo roomInfo;
    private ChatRoomMember member;
    private String account;

    public EnterChatRoomResultData(String roomId, int resCode) {
        this.roomId = roomId;
        this.resCode = resCode;
    }

    public EnterChatRoomResultData(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo, ChatRoomMember member, String account) {
        this(roomId, resCode);
        this.status = status;
        this.roomInfo = roomInfo;
        this.member = member;
        this.account = account;
    }

    public StatusCode getStatus() {
        return status;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getResCode() {
        return resCode;
    }
}
