// Stand-in for the NetEase IM SDK public API (not served in a usable version): a chat room member (the one entered, from the enter answer)
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * The member's fields can only be set in this stub, unlike the SDK's ChatRoomMember, which also
 * has getters such as getAccount and getNick.
 */
public class ChatRoomMember implements Serializable {
    private String roomId, account, nick, avatar;
    private MemberType memberType;
    private int memberLevel;
    private Map<String, Object> extension;
    private long enterTime, updateTime, tempMuteDuration;
    private boolean online, inBlackList, muted, valid, tempMuted;

    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setAccount(String account) { this.account = account; }
    public void setMemberType(MemberType memberType) { this.memberType = memberType; }
    public void setMemberLevel(int memberLevel) { this.memberLevel = memberLevel; }
    public void setNick(String nick) { this.nick = nick; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    public void setEnterTime(long enterTime) { this.enterTime = enterTime; }
    public void setOnline(boolean online) { this.online = online; }
    public void setInBlackList(boolean inBlackList) { this.inBlackList = inBlackList; }
    public void setMuted(boolean muted) { this.muted = muted; }
    public void setValid(boolean valid) { this.valid = valid; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public void setTempMuted(boolean tempMuted) { this.tempMuted = tempMuted; }
    public void setTempMuteDuration(long tempMuteDuration) { this.tempMuteDuration = tempMuteDuration; }
}
