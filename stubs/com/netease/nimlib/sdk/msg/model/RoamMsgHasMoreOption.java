// Stand-in for the NetEase IM SDK public API (not served in a usable version): where older roaming messages of a conversation remain on the server.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class RoamMsgHasMoreOption implements Serializable {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final long time;
    private final long serverId;

    public RoamMsgHasMoreOption(String sessionId, SessionTypeEnum sessionType, long time, long serverId) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.time = time;
        this.serverId = serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }
}
