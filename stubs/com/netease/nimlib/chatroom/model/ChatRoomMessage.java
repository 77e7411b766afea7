// Stand-in for the NetEase IM SDK internals (not served): the message object behind a chat room message.
package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.recent.MessageInfo;

public class ChatRoomMessage extends MessageInfo implements com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage {
}
