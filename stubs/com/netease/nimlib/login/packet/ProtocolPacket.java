// Stand-in for the NetEase IM SDK internals (not served): a notice packet that the link hands in and that reads its own body.
package com.netease.nimlib.login.packet;

import com.netease.nimlib.push.packet.pack.NetPacket;

public abstract class ProtocolPacket {
    /** Reads the body; answers what is left to read on, if anything. */
    public abstract NetPacket unmarshal(NetPacket packet) throws Exception;

    /** Packets of this kind are read off the link (the server's notices), never written. */
    public boolean isInbound() {
        return true;
    }
}
