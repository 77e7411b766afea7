// Stand-in for the NetEase IM SDK public API (not served in a usable version): the app's source of chat-room link addresses in independent mode
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
