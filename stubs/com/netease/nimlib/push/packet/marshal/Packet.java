// Stand-in for the NetEase IM SDK internals (not served): a part of a packet that writes and reads itself.
package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public interface Packet {
    void writeTo(PacketBuilder builder);

    void readFrom(NetPacket packet);
}
