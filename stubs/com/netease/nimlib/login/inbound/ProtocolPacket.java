// Stand-in for the NetEase IM SDK internals (not served): a packet read off the link.
package com.netease.nimlib.login.inbound;

import com.netease.nimlib.push.packet.PacketHeader;

import java.nio.ByteBuffer;

public class ProtocolPacket {
    /** One frame: its header and body. */
    public static class Frame {
        public final PacketHeader header;
        public final ByteBuffer body;

        public Frame(PacketHeader header, ByteBuffer body) {
            this.header = header;
            this.body = body;
        }

        /** A frame whose header could be read. */
        public boolean isValid() {
            return header != null && body != null;
        }
    }
}
