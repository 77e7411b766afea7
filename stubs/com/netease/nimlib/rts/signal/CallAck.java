// Stand-in for the NetEase IM SDK internals (not served): the answer to accepting an RTS session: the session's id (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.pack.NetPacket;

@PacketType(service = 11, commands = "2")
public class CallAck extends ProtocolPacket {
    private long sessionId;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            sessionId = packet.readLong();
        }
        return null;
    }

    public long getSessionId() {
        return sessionId;
    }
}
