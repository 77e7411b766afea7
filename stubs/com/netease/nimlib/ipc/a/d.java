// Stand-in for the NetEase IM SDK internals (not served): a request or answer handed between the UI side and the push service: header, encoded body and a code for one made locally.
package com.netease.nimlib.ipc.a;

import com.netease.nimlib.d.c.a_2;
import com.netease.nimlib.push.packet.PacketHeader;

import java.nio.ByteBuffer;

public class d {
    private final a_2 request;

    public d(a_2 request) {
        this.request = request;
    }

    public a_2 getRequest() {
        return request;
    }

    public PacketHeader b() {
        return request.i();
    }

    public ByteBuffer c() {
        return request.encodeBody().build();
    }

    public short d() {
        return 0;
    }
}
