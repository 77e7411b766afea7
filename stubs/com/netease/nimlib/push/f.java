// Stand-in for the NetEase IM SDK internals (not served): the request manager of the link: sends requests once logged in and hands locally made answers (timeouts) back to the link.
package com.netease.nimlib.push;

import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.d.c.a_2;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private static final f INSTANCE = new f();
    private final List<a_2> waiting = new ArrayList<>();
    private boolean ready;

    public static f k() {
        return INSTANCE;
    }

    /** Sends the request now when the link is logged in or it is the login itself, else keeps it for later. */
    public synchronized void a(a_2 request) {
        if (ready || request instanceof com.netease.nimlib.push.a.b.c) {
            PushManager.getInstance().sendPacket(new OutgoingPacket(request));
        } else {
            waiting.add(request);
        }
    }

    /** An answer made on this side (a timeout): a login answer goes to the login answer's handler. */
    public void a(com.netease.nimlib.d.d.a_2.a response) {
        if (response.getHeader().getType() == 2 && response.getHeader().getChannel() == 2) {
            new com.netease.nimlib.push.login.LoginPacketHandler(true).onPacket(
                    new com.netease.nimlib.push.protocol.response.LoginResponse(response.getCode(), null, null, null));
        }
    }

    /** Logged in: the kept requests go out. */
    public synchronized void b() {
        ready = true;
        for (a_2 request : waiting) {
            PushManager.getInstance().sendPacket(new OutgoingPacket(request));
        }
        waiting.clear();
    }

    /** The account logs out or changes: kept requests are dropped. */
    public synchronized void d() {
        ready = false;
        waiting.clear();
    }

    public synchronized int getWaitingCount() {
        return waiting.size();
    }
}
