/*
 * Rewrites outgoing packets for the listed service commands. It reads a leading send time, parses
 * the packet header, and sets the header's serial from the inherited header's version. It then
 * logs the header and rebuilds the packet from the header plus the remaining buffer. The parsed
 * header and send time stay available through the getters.
 */
package com.netease.nimlib.push.send;

import com.dralefen.StringDecoder;
import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.core.packet.ProtocolPacket;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

@PacketType(service = 4, commands = { "1", "2", "10", "11" })
public class PacketSendTask extends ProtocolPacket
{

    //包头
    private PacketHeader packet;

    private long sendTime;

    @Override
    public NetPacket processOutgoing(NetPacket netPacket) throws Exception
    {
        // Read order matters: the send time comes first, then the header, and whatever remains in
        // the buffer becomes the body.
        this.sendTime = netPacket.readLong();

        packet = new PacketHeader();
        packet.readFrom(netPacket);

        // Version 2 gets serial 0; every other version gets 1.
        if (header.getVersion() == 2)
        {
            packet.setSerial((short) 0);
        }
        else
        {
            packet.setSerial((short) 1);
        }

        // Type 13 is logged at debug level, every other type at info.
        if (packet.getType() == 13)
        {
            NimLogger.debug(StringDecoder.decode("") + packet);
        }
        else
        {
            NimLogger.info(StringDecoder.decode("") + packet);
        }

        // 重新序列化包头和包体
        PacketBuilder builder = new PacketBuilder();
        builder.putHeader(packet);
        builder.putBody(netPacket.getBuffer());
        return new NetPacket(builder.build());
    }

    public PacketHeader getPacket()
    {
        return packet;
    }

    public long getSendTime()
    {
        return sendTime;
    }
}
