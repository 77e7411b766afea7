// Stand-in for the NetEase IM SDK public API (not served in a usable version): per-message chat room settings
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class CustomChatRoomMessageConfig implements Serializable {
    public boolean skipHistory = false;
}
