// Stand-in for the NetEase IM SDK internals (not served): recent-session helpers (the key of a session: its type and id; logging of the messages announced).
package com.netease.nimlib.recent;

import com.netease.nimlib.util.log.NimLog;

import java.util.List;

public final class RecentSessionUtils {
    private RecentSessionUtils() {
    }

    /** The session's key: its type number, a separator and its id. */
    public static String prefixWithIndex(String sessionId, int sessionType) {
        return sessionType + "|" + sessionId;
    }

    /** Logs the messages handed to the app's observers. */
    public static void logRecentMessages(List<MessageInfo> messages) {
        if (messages != null) {
            for (MessageInfo m : messages) {
                NimLog.logInfo("RecentSession", m.getUuid() + " " + prefixWithIndex(m.getSessionId(), m.getSessionType().getValue()));
            }
        }
    }
}
