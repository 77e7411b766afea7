// Stand-in for the NetEase RTC engine (not served): its video events.
package com.netease.nrtc.event;

public final class VideoEvent {
    /** The local video became available or not, with the reason code. */
    public static final class StateChanged {
        public final boolean available;
        public final int reason;

        public StateChanged(boolean available, int reason) {
            this.available = available;
            this.reason = reason;
        }
    }
}
