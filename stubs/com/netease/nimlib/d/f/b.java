// Stand-in for the NetEase IM SDK internals (not served): how a queued request is sent: its priority and how many seconds its answer is waited for (0: not queued).
package com.netease.nimlib.d.f;

public class b {
    /** The default: normal priority, answer waited for 30 s. */
    public static final b a = new b(0, 30);

    final int priority;
    final int timeout;

    public b(int priority, int timeout) {
        this.priority = priority;
        this.timeout = timeout;
    }
}
