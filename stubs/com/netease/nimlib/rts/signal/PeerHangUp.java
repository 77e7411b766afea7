// Stand-in for the NetEase IM SDK internals (not served): the peer hung up an RTS session (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;

import java.util.Map;

@PacketType(service = 11, commands = "9")
public class PeerHangUp extends ProtocolPacket {
    private long sessionId;
    private String account;
    private Map<String, Long> extras;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            sessionId = packet.readLong();
            account = packet.readString();
            SyncPayload payload = new SyncPayload();
            packet.readInto(payload);
            extras = payload.map;
        }
        return null;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }
}
