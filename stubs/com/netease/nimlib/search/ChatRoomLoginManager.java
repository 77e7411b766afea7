// Stand-in for the NetEase IM SDK internals (not served): the switch and upkeep of the full-text message index; the index engine (a Lucene port for Android) is not here, so it stays off.
package com.netease.nimlib.search;

import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public final class ChatRoomLoginManager {
    private static final ChatRoomLoginManager INSTANCE = new ChatRoomLoginManager();

    public static ChatRoomLoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public void index(List<MessageInfo> messages) {
    }

    public void removeMessage(long messageId) {
    }

    public void removeSession(SessionTypeEnum type, String sessionId) {
    }

    public void removeSessionRange(SessionTypeEnum type, String sessionId, long startTime, long endTime) {
    }

    public void clearAll() {
    }
}
