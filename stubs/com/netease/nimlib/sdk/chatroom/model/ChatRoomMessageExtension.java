// Stand-in for the NetEase IM SDK public API (not served in a usable version): the sender's nick, avatar and extension sent with a chat room message
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMessageExtension implements Serializable {
    private long roleInfoTimeTag = -1;
    private String senderNick;
    private String senderAvatar;
    private Map<String, Object> senderExtension;

    public long getRoleInfoTimeTag() { return roleInfoTimeTag; }
    public String getSenderNick() { return senderNick; }
    public String getSenderAvatar() { return senderAvatar; }
    public Map<String, Object> getSenderExtension() { return senderExtension; }
}
