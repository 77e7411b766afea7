// Stand-in for the NetEase IM SDK internals (not served): the server's clock as the link learns it; without a link it is the device's clock.
package com.netease.nimlib.recent;

public final class ServerClock {
    private static final ServerClock INSTANCE = new ServerClock();
    private volatile long offset;

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }

    /** The server told its time. */
    public void sync(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }
}
