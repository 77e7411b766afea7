// Stand-in for the NetEase IM SDK internals (not served): an RTS session invitation answered on another device of the callee (agree or reject, the tunnels taken) (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@PacketType(service = 11, commands = "6")
public class OnlineClientAck extends ProtocolPacket {
    private String account;
    private boolean agree;
    private List<RTSTunnelType> tunnelTypes;
    private Map<String, Long> extras;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            account = packet.readString();
            agree = packet.readBoolean();
            int count = packet.readInt();
            tunnelTypes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                tunnelTypes.add(RTSTunnelType.typeOfValue(packet.readByte()));
            }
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

    public List<RTSTunnelType> getTunnelTypes() {
        return tunnelTypes;
    }

    public Map<String, Long> getExtras() {
        return extras;
    }
}
