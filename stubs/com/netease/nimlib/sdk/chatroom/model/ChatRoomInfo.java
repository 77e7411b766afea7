// Stand-in for the NetEase IM SDK public API (not served in a usable version): a chat room's info given by the enter answer
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomInfo implements Serializable {
    private String roomId, name, announcement, broadcastUrl, creator;
    private int validFlag, onlineUserCount, mute, queueLevel;
    private Map<String, Object> extension;

    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setName(String name) { this.name = name; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public void setBroadcastUrl(String broadcastUrl) { this.broadcastUrl = broadcastUrl; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setValidFlag(int validFlag) { this.validFlag = validFlag; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    public void setOnlineUserCount(int onlineUserCount) { this.onlineUserCount = onlineUserCount; }
    public void setMute(int mute) { this.mute = mute; }
    public void setQueueLevel(int queueLevel) { this.queueLevel = queueLevel; }
}
