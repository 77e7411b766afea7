// Stand-in for the NetEase IM SDK internals (not served): a packet received over the link.
package com.netease.nimlib.biz.response;

import com.netease.nimlib.push.packet.PacketHeader;

import java.nio.ByteBuffer;

public class ProtocolPacket {
    private short responseCode;

    public short getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(short responseCode) {
        this.responseCode = responseCode;
    }

    /** A received packet's header and its still unread body. */
    public static class Payload {
        public final PacketHeader header;
        public final ByteBuffer body;

        public Payload(PacketHeader header, ByteBuffer body) {
            this.header = header;
            this.body = body;
        }
    }
}
