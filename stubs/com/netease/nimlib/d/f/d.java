// Stand-in for the NetEase IM SDK internals (not served): a request handed to the core with how long its answer is waited for; its answer (or the failure code) ends it.
package com.netease.nimlib.d.f;

import com.netease.nimlib.d.c.a_2;

public abstract class d {
    private final a_2 request;
    private final b option;

    protected d(a_2 request, b option) {
        this.request = request;
        this.option = option;
    }

    public a_2 b() {
        return request;
    }

    /** Seconds the answer is waited for. */
    public int e() {
        return option.timeout;
    }

    /** Ends the request with a failure code: an answer carrying only that code. */
    public void a(short code) {
        com.netease.nimlib.d.d.a_2 answer = request.newResponse();
        com.netease.nimlib.push.packet.PacketHeader header = request.i().copy();
        header.setWindow(code);
        answer.a(header);
        a(answer);
    }

    public abstract void a(com.netease.nimlib.d.d.a_2 response);
}
