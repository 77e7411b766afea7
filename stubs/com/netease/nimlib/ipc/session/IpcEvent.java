// Stand-in for the NetEase IM SDK internals (not served): a state change sent between the SDK's processes (whether the link may be used).
package com.netease.nimlib.ipc.session;

public class IpcEvent {
    private final boolean available;
    private final boolean ready;

    public IpcEvent(boolean available, boolean ready) {
        this.available = available;
        this.ready = ready;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isReady() {
        return ready;
    }
}
