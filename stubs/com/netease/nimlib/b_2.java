// Stand-in for the NetEase IM SDK internals (not served): the link's event counters (a login timing out is counted).
package com.netease.nimlib;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private int loginTimeouts;

    public static b_2 d() {
        return INSTANCE;
    }

    /** A login got no answer in time. */
    public synchronized void b() {
        loginTimeouts++;
    }

    /** A chat room's link failed to connect. */
    public synchronized void a(String roomId) {
        roomLinkFailures++;
    }

    private int roomLinkFailures;

    public synchronized int getLoginTimeouts() {
        return loginTimeouts;
    }
}
