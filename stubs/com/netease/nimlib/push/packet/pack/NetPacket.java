// Stand-in for the NetEase IM SDK internals (not served): reads a received packet's fields little-endian.
package com.netease.nimlib.push.packet.pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class NetPacket {
    private final ByteBuffer buffer;

    public NetPacket(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    private void need(int size) {
        if (buffer.remaining() < size) {
            throw new PacketException("packet too short: " + size + " > " + buffer.remaining());
        }
    }

    public byte readByte() {
        need(1);
        return buffer.get();
    }

    public short readShort() {
        need(2);
        return buffer.getShort();
    }

    public int readInt() {
        need(4);
        return buffer.getInt();
    }

    public long readLong() {
        need(8);
        return buffer.getLong();
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public String readString() {
        int length = readShort() & 0xffff;
        need(length);
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Skips a frame's length field. */
    public void skipLength() {
        readInt();
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    /** Reads a numbered-property body: the count, then each tag and value. */
    public void readInto(com.netease.nimlib.push.packet.property.SyncCommand command) {
        int count = readInt();
        for (int i = 0; i < count; i++) {
            command.put(readInt(), readString());
        }
    }

    /** Reads a name-to-number map: the count, then each name and number. */
    public void readInto(com.netease.nimlib.push.packet.attr.SyncPayload payload) {
        int count = readInt();
        for (int i = 0; i < count; i++) {
            payload.map.put(readString(), readLong());
        }
    }
}
