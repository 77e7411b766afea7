/*
 * Holds the header fields of a protocol packet and their wire layout. writeTo and readFrom use the
 * same order: a 4-byte sequence, type, channel, a 2-byte serial and a flags byte, then a 2-byte
 * window only when flag bit 0x2 is set. Flag bit 0x1 marks urgent. setWindow sets 0x2, so a window
 * change is carried on the wire. copy duplicates every field, including the token.
 */
package com.netease.nimlib.push.packet;

import com.dralefen.StringDecoder;
import com.netease.nimlib.push.packet.marshal.Packet;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class PacketHeader implements Packet {

    private byte type;
    /**
     * 通道id
     */
    private byte channel;

    private short serial;
    /**
     * 窗口大小
     */
    private short window = 200;

    /**
     * 标志位
     */
    private byte flags;

    private int sequence = 0;

    private String token;


    public PacketHeader() {
    }

    public PacketHeader(byte type, byte channel) {
        this.type = type;
        this.channel = channel;
    }

    public PacketHeader copy() {
        PacketHeader p = new PacketHeader();
        p.type = type;
        p.channel = channel;
        p.serial = serial;
        p.flags = flags;
        p.sequence = sequence;
        p.window = window;
        p.token = token;
        return p;
    }

    public void reset() {
        // Type, channel, serial and token are kept across a reset, and clearing flags also drops
        // the window from the wire form.
        this.window = 200;
        this.flags = 0;
        this.sequence = 0;
    }

    public boolean isUrgent() {
        return (flags & 0x1) != 0;
    }

    public boolean isCompressed() {
        return (flags & 0x2) != 0;
    }

    public void setUrgent() {
        flags |= 0x1;
    }

    public void setCompressed() {
        flags |= 0x2;
    }

    public void clearUrgent() {
        // Masking with 0xfe clears bit 0 and keeps the other seven flag bits, including the
        // compressed bit.
        flags &= 0xfe;
    }

    public int headerLength() {
        // Adds 2 when flag 0x2 marks the window field as present.
        return isCompressed() ? 7 : 5;
    }

    public byte getType() {
        return type;
    }

    public byte getChannel() {
        return channel;
    }

    public short getSerial() {
        return serial;
    }

    public short getWindow() {
        return window;
    }

    public byte getFlags() {
        return flags;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public void setWindow(short window) {
        this.window = window;
        // Any call to setWindow sets flag 0x2, which in the shown code is cleared again only by
        // reset.
        setCompressed();
    }

    public void setSerial(short serial) {
        this.serial = serial;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        String sb = StringDecoder.decode("") + type +
                StringDecoder.decode("") + channel +
                StringDecoder.decode("") + serial +
                StringDecoder.decode("") + window +
                StringDecoder.decode("") + flags +
                StringDecoder.decode("") + getSequence();
        return sb + StringDecoder.decode("");
    }

    /**
     * 写入到字节数据包
     */
    @Override
    public void writeTo(PacketBuilder buffer) {
        // The token is not written; only these fields are serialized, in the order readFrom
        // expects.
        buffer.writeInt(this.sequence);
        buffer.writeByte(this.type);
        buffer.writeByte(this.channel);
        buffer.writeShort(this.serial);
        buffer.writeByte(this.flags);
        if (isCompressed()) {
            buffer.writeShort(window);
        }
    }

    /**
     * 字节数据包中读取
     */
    @Override
    public void readFrom(NetPacket buffer) {
        sequence = buffer.readInt();
        type = buffer.readByte();
        channel = buffer.readByte();
        serial = buffer.readShort();
        flags = buffer.readByte();
        // The window is read only when the flags byte just read has 0x2 set; otherwise the
        // previous window, 200 by default, stays.
        if (isCompressed()) {
            window = buffer.readShort();
        }
    }
}
