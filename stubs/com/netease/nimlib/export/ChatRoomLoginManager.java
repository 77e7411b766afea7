// Stand-in for the NetEase IM SDK internals (not served): the message exports under way, by the call that started them.
package com.netease.nimlib.export;

import com.netease.nimlib.invocation.InvocationRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatRoomLoginManager {
    private static final ChatRoomLoginManager INSTANCE = new ChatRoomLoginManager();

    private final Map<InvocationRequest, Runnable> tasks = new ConcurrentHashMap<>();

    public static ChatRoomLoginManager getInstance() {
        return INSTANCE;
    }

    public void remove(InvocationRequest session) {
        tasks.remove(session);
    }
}
