/*
 * Callback invoked once for each received chat-room message.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface OnRoomMessageReceiveChangeListener {
    void onMessageReceiveChange(ChatRoomMessage message);
}
