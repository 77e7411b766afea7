// Stand-in for the NetEase IM SDK public API (not served in a usable version): a control command sent by the peer of a real-time session.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSControlEvent extends RTSCommonEvent {
    private final byte controlType;
    private final String controlExtra;

    public RTSControlEvent(RTSEventType type, RtsSessionInfo info, byte controlType, String controlExtra) {
        super(type, info);
        this.controlType = controlType;
        this.controlExtra = controlExtra;
    }
}
