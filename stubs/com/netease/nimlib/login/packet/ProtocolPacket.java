// Stand-in for the NetEase IM SDK internals (not served): a notice packet that the link hands in and that reads its own body.
package com.netease.nimlib.login.packet;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.push.packet.pack.NetPacket;

public abstract class ProtocolPacket {
    /** Reads the body; answers what is left to read on, if anything. */
    public abstract NetPacket unmarshal(NetPacket packet) throws Exception;

    /** Packets of this kind are read off the link (the server's notices), never written. */
    public boolean isInbound() {
        return true;
    }

    /** Made on this side rather than read off the link: none are (see isInbound). */
    public boolean isLocal() {
        return false;
    }

    /** The command this packet kind is read under (the first of its @PacketType). */
    public int getType() {
        PacketType type = getClass().getAnnotation(PacketType.class);
        return type == null ? 0 : Integer.parseInt(type.commands()[0]);
    }
}
