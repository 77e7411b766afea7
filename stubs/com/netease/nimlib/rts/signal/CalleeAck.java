// Stand-in for the NetEase IM SDK internals (not served): the callee's answer (agree or reject) to an RTS session invitation (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;

import java.util.Map;

@PacketType(service = 11, commands = "5")
public class CalleeAck extends ProtocolPacket {
    private String account;
    private boolean agree;
    private Map<String, Long> extras;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            account = packet.readString();
            agree = packet.readBoolean();
            SyncPayload payload = new SyncPayload();
            packet.readInto(payload);
            extras = payload.map;
        }
        return null;
    }

    public String getAccount() {
        return account;
    }

    public boolean isAgree() {
        return agree;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }
}
