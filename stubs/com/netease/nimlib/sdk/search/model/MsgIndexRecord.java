// Stand-in for the NetEase IM SDK public API (not served in a usable version): a message found by full-text search.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.search.model.NIMIndexRecord;

public class MsgIndexRecord {
    private final NIMIndexRecord record;
    private final String sessionId;

    public MsgIndexRecord(NIMIndexRecord record, String sessionId) {
        this.record = record;
        this.sessionId = sessionId;
    }

    public NIMIndexRecord getRecord() {
        return record;
    }

    public String getSessionId() {
        return sessionId;
    }
}
