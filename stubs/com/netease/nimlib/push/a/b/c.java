// Stand-in for the NetEase IM SDK internals (not served): the login request (service 2, command 2) with its property body.
package com.netease.nimlib.push.a.b;

public class c extends com.netease.nimlib.d.c.a_2 {
    private com.netease.nimlib.push.packet.b.c body;

    public c() {
        super((byte) 2, (byte) 2);
    }

    public void a(com.netease.nimlib.push.packet.b.c body) {
        this.body = body;
    }

    public com.netease.nimlib.push.packet.b.c getBody() {
        return body;
    }

    /** The properties: their count, then each tag (short) and value (string). */
    @Override
    public com.netease.nimlib.push.packet.pack.PacketBuilder encodeBody() {
        com.netease.nimlib.push.packet.pack.PacketBuilder builder = new com.netease.nimlib.push.packet.pack.PacketBuilder();
        java.util.Map<Integer, String> properties = body == null ? java.util.Collections.<Integer, String>emptyMap() : body.getProperties();
        builder.writeShort((short) properties.size());
        for (java.util.Map.Entry<Integer, String> e : properties.entrySet()) {
            builder.writeShort(e.getKey().shortValue());
            builder.addString(e.getValue());
        }
        return builder;
    }
}
