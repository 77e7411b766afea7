// Stand-in for the NetEase IM SDK internals (not served): the LBS refresh after a login timed out or the link was down; nothing of it runs without the IM server.
package com.netease.nimlib.s;

public class k {
    private static final k INSTANCE = new k();

    public static k a() {
        return INSTANCE;
    }

    public void b() {
    }
}
