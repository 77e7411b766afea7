// Stand-in for the NetEase IM SDK internals (not served): the result of an accepted RTS session: its id.
package com.netease.nimlib.rts;

import java.io.Serializable;

public class RtsAckInfo implements Serializable {
    private final long sessionId;

    public RtsAckInfo(long sessionId) {
        this.sessionId = sessionId;
    }
}
