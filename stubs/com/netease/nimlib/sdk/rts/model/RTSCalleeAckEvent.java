// Stand-in for the NetEase IM SDK public API (not served in a usable version): the callee's answer to a real-time session.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {
    public RTSCalleeAckEvent(RTSEventType type, RtsSessionInfo info) {
        super(type, info);
    }
}
