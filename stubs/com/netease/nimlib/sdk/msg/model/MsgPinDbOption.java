// Stand-in for the NetEase IM SDK public API (not served in a usable version): a pinned message as stored.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MsgPinDbOption implements Serializable {
    private final String sessionId;
    private final String uuid;
    private final String account;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    public MsgPinDbOption(String sessionId, String uuid, String account, String ext, long createTime, long updateTime) {
        this.sessionId = sessionId;
        this.uuid = uuid;
        this.account = account;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUuid() {
        return uuid;
    }
}
