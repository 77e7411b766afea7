// Stand-in for the NetEase IM SDK public API (not served in a usable version): a chat room message
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
