// Stand-in for the NetEase IM SDK internals (not served): a real-time session (RTS) event.
package com.netease.nimlib.rts;

public class RtsEvent {
}
