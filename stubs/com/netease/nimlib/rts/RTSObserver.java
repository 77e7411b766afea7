// Stand-in for the NetEase IM SDK internals (not served): observer of real-time session (RTS) events.
package com.netease.nimlib.rts;

public interface RTSObserver {
}
