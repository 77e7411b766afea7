// Stand-in for the NetEase IM SDK internals (not served): the answer to an RTS session invitation: the new session, its tunnels, extras and token (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.stream.PacketReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an inbound body in fixed order: session id, account, timestamp, a tunnel count and that
 * many tunnels, an extras payload, remote flag, start time, token; outbound packets leave every
 * field unset.
 */
@PacketType(service = 11, commands = "1")
public class CallInvite extends ProtocolPacket {
    private long sessionId;
    private String account;
    private long timestamp;
    private List<TunnelInfo> tunnelInfos;
    private Map<String, Long> extras;
    private boolean remote;
    private long startTime;
    private String token;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            sessionId = packet.readLong();
            account = packet.readString();
            timestamp = packet.readLong();
            int count = packet.readInt();
            tunnelInfos = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                tunnelInfos.add(new TunnelInfo(PacketReader.readSyncCommand(packet)));
            }
            SyncPayload payload = new SyncPayload();
            packet.readInto(payload);
            extras = payload.map;
            remote = packet.readBoolean();
            startTime = packet.readLong();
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

    public long getTimestamp() {
        return timestamp;
    }

    public List<TunnelInfo> getTunnelInfos() {
        return tunnelInfos;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }

    public boolean isRemote() {
        return remote;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getToken() {
        return token;
    }
}
