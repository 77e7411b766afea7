// Stand-in for the NetEase IM SDK internals (not served): a period timer: b() tells whether the period has passed since a() started it.
package com.netease.nimlib.util;

import android.os.SystemClock;

public class f {
    private final long period;
    private long start = -1;

    public f(long period, int unused) {
        this.period = period;
    }

    public void a() {
        start = SystemClock.elapsedRealtime();
    }

    public boolean b() {
        return start < 0 || SystemClock.elapsedRealtime() - start >= period;
    }
}
