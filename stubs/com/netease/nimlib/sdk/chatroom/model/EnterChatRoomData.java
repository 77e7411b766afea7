// Stand-in for the NetEase IM SDK public API (not served in a usable version): what is needed to enter a chat room
package com.netease.nimlib.sdk.chatroom.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class EnterChatRoomData implements Serializable {
    private String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;
    private String appKey;
    private String account;
    private String token;
    private boolean independentMode;
    private ChatRoomIndependentCallback independentModeCallback;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public boolean isIndependentMode() {
        return independentMode;
    }

    public ChatRoomIndependentCallback getIndependentModeCallback() {
        return independentModeCallback;
    }

    public void setIndependentMode(ChatRoomIndependentCallback callback, String account, String token) {
        this.independentMode = true;
        this.independentModeCallback = callback;
        this.account = account;
        this.token = token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(roomId);
    }
}
