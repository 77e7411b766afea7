// Stand-in for the NetEase IM SDK internals (not served): the calls under way, by call id (filled when the link tells of a call; it never does here).
package com.netease.nimlib.avchat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallSessionManager {
    private static final Map<Long, CallRecord> SESSIONS = new ConcurrentHashMap<>();

    private CallSessionManager() {
    }

    public static CallRecord getSession(long chatId) {
        return SESSIONS.get(chatId);
    }

    static void remove(long chatId) {
        SESSIONS.remove(chatId);
    }
}
