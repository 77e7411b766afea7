// Stand-in for the NetEase IM SDK internals (not served): the serials of the requests sent on the IM link.
package com.netease.nimlib.d;

public final class d_2 {
    private static short next;

    private d_2() {
    }

    /** The next serial (restarted from 1 when reset). */
    public static synchronized short a(boolean reset) {
        if (reset || next == Short.MAX_VALUE) {
            next = 0;
        }
        return ++next;
    }
}
