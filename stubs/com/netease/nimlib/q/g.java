// Stand-in for the NetEase IM SDK internals (not served): the team messages' read acknowledgements: a() drops them, b() sends the waiting ones (none without the IM server).
package com.netease.nimlib.q;

public class g {
    private static final g INSTANCE = new g();

    public static g c() {
        return INSTANCE;
    }

    public void a() {
    }

    public void b() {
    }
}
