// Stand-in for the NetEase IM SDK internals (not served): the link's framing: each packet is its length (int, little-endian), its header and its body. (The SDK's encryption of the link is not here.)
package com.netease.nimlib.push.net;

import com.netease.nimlib.login.inbound.ProtocolPacket;
import com.netease.nimlib.login.outbound.SessionIdStore;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.push.packet.pack.PacketException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Connection {
    static final int MAX_FRAME = 1 << 20;

    public PacketBuilder encode(SessionIdStore.Envelope envelope) {
        PacketBuilder header = new PacketBuilder();
        envelope.header.writeTo(header);
        ByteBuffer headerBytes = header.getBuffer();
        ByteBuffer body = envelope.body == null ? ByteBuffer.allocate(0) : envelope.body.duplicate();
        PacketBuilder frame = new PacketBuilder();
        frame.writeInt(headerBytes.remaining() + body.remaining());
        while (headerBytes.hasRemaining()) {
            frame.writeByte(headerBytes.get());
        }
        while (body.hasRemaining()) {
            frame.writeByte(body.get());
        }
        return frame;
    }

    /** The next whole frame of the buffer, or null (buffer left as it was) when it holds only part of one. */
    public ProtocolPacket.Frame readPacket(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.remaining() < 4) {
            return null;
        }
        int start = buffer.position();
        int length = buffer.getInt();
        if (length < 0 || length > MAX_FRAME) {
            throw new PacketException("bad frame length " + length);
        }
        if (buffer.remaining() < length) {
            buffer.position(start);
            return null;
        }
        ByteBuffer frame = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        frame.limit(length);
        buffer.position(buffer.position() + length);
        PacketHeader header = new PacketHeader();
        NetPacket reader = new NetPacket(frame);
        header.readFrom(reader);
        return new ProtocolPacket.Frame(header, reader.getBuffer().slice());
    }

    /** The channel is gone: no frame is half read here (the decoder keeps partial bytes). */
    public void reset() {
    }
}
