// Stand-in for the NetEase IM SDK internals (not served): the login clock; c() marks when a login attempt starts.
package com.netease.nimlib.util;

import android.os.SystemClock;

public final class k {
    private static volatile long loginStart;

    private k() {
    }

    public static void c() {
        loginStart = SystemClock.elapsedRealtime();
    }

    public static long getLoginStart() {
        return loginStart;
    }
}
