// Stand-in for the NetEase IM SDK internals (not served): the message object behind a chat room message.
package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;

public class ChatRoomMessage extends MessageInfo implements com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage {
    private ChatRoomMessageExtension chatRoomMessageExtension;
    private CustomChatRoomMessageConfig chatRoomConfig;
    private boolean highPriority;

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomConfig;
    }

    public boolean isHighPriority() {
        return highPriority;
    }
}
