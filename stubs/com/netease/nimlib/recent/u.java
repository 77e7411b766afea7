// Stand-in for the NetEase IM SDK internals (not served): the background task that retries the waiting uploads; nothing of it runs without the IM server.
package com.netease.nimlib.recent;

public class u {
    private static final u INSTANCE = new u();

    public static u c() {
        return INSTANCE;
    }

    public void a() {
    }
}
