// Stand-in for the NetEase IM SDK public API (not served in a usable version): a real-time session answered on another device of the callee.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.util.List;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    private final List<RTSTunnelType> tunnelTypes;

    public RTSOnlineAckEvent(RTSEventType type, RtsSessionInfo info, List<RTSTunnelType> tunnelTypes) {
        super(type, info);
        this.tunnelTypes = tunnelTypes;
    }
}
