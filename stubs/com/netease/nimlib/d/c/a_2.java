// Stand-in for the NetEase IM SDK internals (not served): a request sent over the link, with the header its answer is matched by.
package com.netease.nimlib.d.c;

import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public abstract class a_2 {
    private final PacketHeader header;

    protected a_2(byte service, byte command) {
        header = new PacketHeader(service, command);
    }

    /** The request's header. */
    public PacketHeader i() {
        return header;
    }

    /** The request's body as written on the link (none by default). */
    public PacketBuilder encodeBody() {
        return new PacketBuilder();
    }

    /** An empty answer of the kind this request gets (a plain one unless the request says otherwise). */
    public com.netease.nimlib.d.d.a_2 newResponse() {
        return new com.netease.nimlib.d.d.a_2();
    }
}
