// Stand-in for the NetEase IM SDK internals (not served): adds messages to the full-text index (the index is off here, see search.ChatRoomLoginManager).
package com.netease.nimlib.recent;

import com.netease.nimlib.search.ChatRoomLoginManager;

import java.util.ArrayList;
import java.util.List;

final class SearchIndexer {
    private final List<MessageInfo> pending = new ArrayList<>();

    SearchIndexer add(MessageInfo message) {
        pending.add(message);
        return this;
    }

    void commit() {
        ChatRoomLoginManager.getInstance().index(pending);
        pending.clear();
    }
}
