// Stand-in for the NetEase IM SDK internals (not served): the robots list; a() drops it when it is to be synced anew.
package com.netease.nimlib.o;

public final class b {
    private b() {
    }

    public static void a() {
    }
}
