// Stand-in for the NetEase IM SDK internals (not served): the data of one call (peer, kind, call id), as a call or join answer gives it.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class ChatRoomStateCache {
    private final String account;
    private final AVChatType chatType;
    private final long chatId;

    public ChatRoomStateCache(String account, AVChatType chatType, long chatId) {
        this.account = account;
        this.chatType = chatType;
        this.chatId = chatId;
    }

    public String getAccount() {
        return account;
    }

    /** The peer the call is with. */
    public String getTargetAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    public long getChatId() {
        return chatId;
    }
}
