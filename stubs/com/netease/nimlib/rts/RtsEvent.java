// Stand-in for the NetEase IM SDK internals (not served): a real-time session (RTS) event: its kind and the session it is about.
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

import java.io.Serializable;

public class RtsEvent implements Serializable {
    protected final RTSEventType type;
    protected final RtsSessionInfo info;

    public RtsEvent(RTSEventType type, RtsSessionInfo info) {
        this.type = type;
        this.info = info;
    }
}
