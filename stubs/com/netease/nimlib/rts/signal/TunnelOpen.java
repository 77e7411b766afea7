// Stand-in for the NetEase IM SDK internals (not served): the answer to opening a data tunnel in an RTS session: the tunnel, extras (with the start time) and token (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.stream.PacketReader;

import java.util.Map;

@PacketType(service = 11, commands = "14")
public class TunnelOpen extends ProtocolPacket {
    private long sessionId;
    private String account;
    private TunnelInfo tunnelInfo;
    private Map<String, Long> extras;
    private String token;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            sessionId = packet.readLong();
            account = packet.readString();
            tunnelInfo = new TunnelInfo(PacketReader.readSyncCommand(packet));
            SyncPayload payload = new SyncPayload();
            packet.readInto(payload);
            extras = payload.map;
            token = packet.readString();
        }
        return null;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    public TunnelInfo getTunnelInfo() {
        return tunnelInfo;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }

    public String getToken() {
        return token;
    }
}
