// Stand-in for the NetEase IM SDK internals (not served): the receipts of the sessions, dropped at logout; nothing of it runs without the IM server.
package com.netease.nimlib.recent;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void b() {
    }
}
