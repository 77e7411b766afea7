// Stand-in for the NetEase IM SDK internals (not served): the account's other online clients from the last login answer.
package com.netease.nimlib.push;

import com.netease.nimlib.biz.SessionItem;

import java.util.ArrayList;
import java.util.List;

public final class SessionCache {
    private static final List<SessionItem> SESSIONS = new ArrayList<>();

    private SessionCache() {
    }

    public static synchronized void saveSessions(List<SessionItem> sessions) {
        SESSIONS.clear();
        SESSIONS.addAll(sessions);
    }

    public static synchronized void clearSessions() {
        SESSIONS.clear();
    }

    public static synchronized List<SessionItem> getSessions() {
        return new ArrayList<>(SESSIONS);
    }
}
