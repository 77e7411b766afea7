// Stand-in for the NetEase IM SDK internals (not served): recent-session helpers (the key of a session: its type and id).
package com.netease.nimlib.recent;

public final class RecentSessionUtils {
    private RecentSessionUtils() {
    }

    /** The session's key: its type number, a separator and its id. */
    public static String prefixWithIndex(String sessionId, int sessionType) {
        return sessionType + "|" + sessionId;
    }
}
