// Stand-in for the NetEase IM SDK internals (not served): writes a packet's fields little-endian into a growing buffer.
package com.netease.nimlib.push.packet.pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class PacketBuilder {
    private ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more)).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public PacketBuilder writeByte(byte value) {
        ensure(1);
        buffer.put(value);
        return this;
    }

    public PacketBuilder writeShort(short value) {
        ensure(2);
        buffer.putShort(value);
        return this;
    }

    public PacketBuilder writeInt(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public PacketBuilder writeLong(long value) {
        ensure(8);
        buffer.putLong(value);
        return this;
    }

    public PacketBuilder addBoolean(boolean value) {
        return writeByte((byte) (value ? 1 : 0));
    }

    /** A string as its UTF-8 length (short) and bytes. */
    public PacketBuilder addString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeShort((short) bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public PacketBuilder putHeader(com.netease.nimlib.push.packet.PacketHeader header) {
        header.writeTo(this);
        return this;
    }

    public PacketBuilder putBody(ByteBuffer body) {
        ByteBuffer b = body.duplicate();
        ensure(b.remaining());
        buffer.put(b);
        return this;
    }

    public ByteBuffer build() {
        return getBuffer();
    }

    /** The bytes written so far, ready to read. */
    public ByteBuffer getBuffer() {
        ByteBuffer out = buffer.duplicate();
        out.flip();
        return out.order(ByteOrder.LITTLE_ENDIAN);
    }
}
