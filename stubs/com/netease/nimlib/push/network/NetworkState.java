// Stand-in for the NetEase IM SDK internals (not served): network events.
package com.netease.nimlib.push.network;

public final class NetworkState {
    public enum Event {
        AVAILABLE,
        UNAVAILABLE,
        CHANGED
    }
}
