// Stand-in for the NetEase IM SDK internals (not served): a packet class of the link with the protocol header it came with; processOutgoing rewrites a packet before it goes out.
package com.netease.nimlib.core.packet;

import com.netease.nimlib.push.packet.pack.NetPacket;

public abstract class ProtocolPacket {
    protected Header header = new Header(1);

    public void setHeader(Header header) {
        this.header = header;
    }

    public abstract NetPacket processOutgoing(NetPacket packet) throws Exception;

    /** The protocol version a packet was written in. */
    public static class Header {
        private final int version;

        public Header(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }
}
