// Stand-in for the NetEase IM SDK internals (not served): the request telling the server whether to push notifications to this device.
package com.netease.nimlib.d.c.j;

public class e extends com.netease.nimlib.d.c.a_2 {
    private final boolean enabled;

    public e(boolean enabled) {
        super((byte) 0, (byte) 0); // the ids are the server protocol's, not known here
        this.enabled = enabled;
    }

    @Override
    public com.netease.nimlib.push.packet.pack.PacketBuilder encodeBody() {
        return new com.netease.nimlib.push.packet.pack.PacketBuilder().addBoolean(enabled);
    }
}
