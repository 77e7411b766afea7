// Stand-in for the NetEase IM SDK internals (not served): an answer to a request, matched by the request's header.
package com.netease.nimlib.d.d;

import com.netease.nimlib.push.packet.PacketHeader;

public class a_2 {
    /** An answer made on this side (a timeout), carrying only the request header and a code. */
    public static class a {
        private final PacketHeader header;
        private final short code;

        private a(PacketHeader header, short code) {
            this.header = header;
            this.code = code;
        }

        public static a a(PacketHeader header, short code) {
            return new a(header, code);
        }

        public PacketHeader getHeader() {
            return header;
        }

        public short getCode() {
            return code;
        }
    }
}
