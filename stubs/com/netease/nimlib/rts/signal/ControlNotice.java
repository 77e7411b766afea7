// Stand-in for the NetEase IM SDK internals (not served): a control command from the peer of an RTS session (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.pack.NetPacket;

@PacketType(service = 11, commands = "11")
public class ControlNotice extends ProtocolPacket {
    private long sessionId;
    private String account;
    private byte controlType;
    private String controlExtra;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            sessionId = packet.readLong();
            account = packet.readString();
            controlType = packet.readByte();
            controlExtra = packet.readString();
        }
        return null;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    public byte getControlType() {
        return controlType;
    }

    public String getControlExtra() {
        return controlExtra;
    }
}
