// Stand-in for the NetEase IM SDK internals (not served): the logout request (service 2, command 3).
package com.netease.nimlib.push.a.b;

public class d extends com.netease.nimlib.d.c.a_2 {
    public d() {
        super((byte) 2, (byte) 3);
    }
}
