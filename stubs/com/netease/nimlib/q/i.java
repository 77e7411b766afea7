// Stand-in for the NetEase IM SDK internals (not served): the team messages' read acknowledgements waiting to be sent; nothing of it runs without the IM server.
package com.netease.nimlib.q;

public class i {
    private static final i INSTANCE = new i();

    public static i b() {
        return INSTANCE;
    }

    public void a() {
    }
}
