// Stand-in for the NetEase IM SDK internals (not served): a packet to write on the link (header and body), and its envelope for the connection's framing.
package com.netease.nimlib.login.outbound;

import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

import java.nio.ByteBuffer;

public class SessionIdStore {
    private final PacketHeader header;
    private final PacketBuilder body;

    public SessionIdStore(PacketHeader header, PacketBuilder body) {
        this.header = header;
        this.body = body;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketBuilder getBody() {
        return body;
    }

    public static class Envelope {
        public final PacketHeader header;
        public final ByteBuffer body;

        public Envelope(PacketHeader header, ByteBuffer body) {
            this.header = header;
            this.body = body;
        }
    }
}
