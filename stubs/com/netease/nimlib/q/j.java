// Stand-in for the NetEase IM SDK internals (not served): the team messages' read counts cached; nothing of it runs without the IM server.
package com.netease.nimlib.q;

public class j {
    private static final j INSTANCE = new j();

    public static j b() {
        return INSTANCE;
    }

    public void a() {
    }
}
