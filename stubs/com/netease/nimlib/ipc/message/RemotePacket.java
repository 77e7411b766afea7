// Stand-in for the NetEase IM SDK internals (not served): a packet handed to the link already encoded (header and body).
package com.netease.nimlib.ipc.message;

import com.netease.nimlib.push.packet.PacketHeader;

import java.nio.ByteBuffer;

public class RemotePacket {
    private final PacketHeader header;
    private final ByteBuffer body;

    public RemotePacket(PacketHeader header, ByteBuffer body) {
        this.header = header;
        this.body = body;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public ByteBuffer getBody() {
        return body;
    }
}
