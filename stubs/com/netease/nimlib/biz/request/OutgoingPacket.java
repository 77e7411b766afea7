// Stand-in for the NetEase IM SDK internals (not served): a request on its way out over the link, with its header's flags.
package com.netease.nimlib.biz.request;

import com.netease.nimlib.d.c.a_2;
import com.netease.nimlib.push.packet.PacketHeader;

public class OutgoingPacket {
    private final a_2 request;
    private final Header header;

    public OutgoingPacket(a_2 request) {
        this.request = request;
        this.header = new Header(request.i());
    }

    public Header getHeader() {
        return header;
    }

    public com.netease.nimlib.push.packet.pack.PacketBuilder getBody() {
        return request.encodeBody();
    }

    public a_2 getRequest() {
        return request;
    }

    public static class Header {
        private final PacketHeader header;

        Header(PacketHeader header) {
            this.header = header;
        }

        public void setFlags(byte flags) {
            if ((flags & 0x1) != 0) {
                header.setUrgent();
            } else {
                header.clearUrgent();
            }
        }

        public PacketHeader getPacketHeader() {
            return header;
        }
    }
}
