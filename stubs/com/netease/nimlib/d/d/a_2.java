// Stand-in for the NetEase IM SDK internals (not served): an answer read off the IM link (or made here: a timeout, a failure), matched to its request by the header's serial; the header's window carries the result code.
package com.netease.nimlib.d.d;

import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.NetPacket;

public class a_2 {
    private PacketHeader header = new PacketHeader();
    private NetPacket body;

    /** A packet as read off the link: header, body and, for one made here, its code. */
    public static class a {
        public PacketHeader a;
        public NetPacket b;
        public short c;

        public a() {
        }

        /** An answer made on this side (a timeout), carrying only the request header and a code. */
        public static a a(PacketHeader header, short code) {
            a frame = new a();
            frame.a = header;
            frame.c = code;
            return frame;
        }

        public PacketHeader getHeader() {
            return a;
        }

        public short getCode() {
            return c;
        }
    }

    /** The answer a frame carries. */
    public static a_2 of(a frame) {
        a_2 packet = new a_2();
        PacketHeader h = frame.a.copy();
        if (frame.c != 0) {
            h.setWindow(frame.c);
        }
        packet.a(h);
        packet.body = frame.b;
        return packet;
    }

    public void a(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader i() {
        return header;
    }

    public NetPacket getBody() {
        return body;
    }

    /** The result code. */
    public short r() {
        return header.getWindow();
    }

    public boolean n() {
        return r() == 200;
    }
}
