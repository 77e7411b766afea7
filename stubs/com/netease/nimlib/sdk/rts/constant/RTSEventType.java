// Stand-in for the NetEase IM SDK public API (not served in a usable version): kinds of real-time session (RTS) events.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT,
    PEER_HANG_UP,
    CONTROL_NOTIFICATION,
    NOTIFY_ACCOUNT_ID_MAPPING
}
