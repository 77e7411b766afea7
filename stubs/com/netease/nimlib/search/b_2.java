// Stand-in for the NetEase IM SDK internals (not served): the full-text index of the messages, brought up to date after login; nothing of it runs without the IM server.
package com.netease.nimlib.search;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 g() {
        return INSTANCE;
    }

    public void b() {
    }
}
