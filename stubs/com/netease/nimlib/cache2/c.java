// Stand-in for the NetEase IM SDK internals (not served): the users' info cache; c() drops it when the server's info is to be synced anew.
package com.netease.nimlib.cache2;

public final class c {
    private c() {
    }

    public static void c() {
    }
}
