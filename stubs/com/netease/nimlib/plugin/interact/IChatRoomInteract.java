// Stand-in for the NetEase IM SDK internals (not served): hook of the chat room plugin for requests of independent chat rooms.
package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.biz.request.Request;

public interface IChatRoomInteract {
    boolean independent(String roomId);

    void sendRequest(String roomId, Request request);

    String getRoomIdByAppKey(String appKey);
}
