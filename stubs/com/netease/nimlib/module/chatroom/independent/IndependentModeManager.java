// Stand-in for the NetEase IM SDK internals (not served): the rooms entered in independent mode, by app key.
package com.netease.nimlib.module.chatroom.independent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IndependentModeManager {
    private static final IndependentModeManager INSTANCE = new IndependentModeManager();
    private final Map<String, String> rooms = new ConcurrentHashMap<>();

    public static IndependentModeManager getInstance() {
        return INSTANCE;
    }

    public void onRoomEntered(String appKey, String roomId) {
        if (appKey != null && roomId != null) {
            rooms.put(appKey, roomId);
        }
    }
}
