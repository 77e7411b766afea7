// Stand-in for the NetEase IM SDK public API (not served in a usable version): an event of a real-time session (hang-up and the like).
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.RtsEvent;
import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCommonEvent extends RtsEvent {
    public RTSCommonEvent(RTSEventType type, RtsSessionInfo info) {
        super(type, info);
    }
}
