// Stand-in for the NetEase IM SDK internals (not served): the request for a chat room's link addresses (the room token) sent on the IM link.
package com.netease.nimlib.push.a.b;

public class f extends com.netease.nimlib.d.c.a_2 {
    private final String roomId;

    public f(String roomId) {
        super((byte) 13, (byte) 1); // the ids are the server protocol's, not known here
        this.roomId = roomId;
    }

    @Override
    public com.netease.nimlib.push.packet.pack.PacketBuilder encodeBody() {
        return new com.netease.nimlib.push.packet.pack.PacketBuilder().addString(roomId);
    }

    @Override
    public com.netease.nimlib.d.d.a_2 newResponse() {
        return new com.netease.nimlib.push.a.c.f();
    }
}
