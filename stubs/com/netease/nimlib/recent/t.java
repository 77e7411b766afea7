// Stand-in for the NetEase IM SDK internals (not served): the background task that sends the waiting read receipts; nothing of it runs without the IM server.
package com.netease.nimlib.recent;

public class t {
    private static final t INSTANCE = new t();

    public static t c() {
        return INSTANCE;
    }

    public void a() {
    }
}
