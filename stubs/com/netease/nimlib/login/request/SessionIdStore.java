// Stand-in for the NetEase IM SDK internals (not served): a request of a service/command that writes its own body.
package com.netease.nimlib.login.request;

import com.netease.nimlib.push.packet.pack.PacketBuilder;

public abstract class SessionIdStore {
    private int sessionId;

    /** The id of the service call that sent this request; its answer completes that call. */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public abstract PacketBuilder encode();
}
