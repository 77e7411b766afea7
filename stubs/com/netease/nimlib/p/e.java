// Stand-in for the NetEase IM SDK internals (not served): the background task that reports the SDK's events; nothing of it runs without the IM server.
package com.netease.nimlib.p;

public class e {
    private static final e INSTANCE = new e();

    public static e b() {
        return INSTANCE;
    }

    public void a() {
    }
}
