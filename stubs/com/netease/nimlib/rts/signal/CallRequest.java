// Stand-in for the NetEase IM SDK internals (not served): an answer without a body to an RTS request (control command, keep-calling notice, hang-up) (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.pack.NetPacket;

@PacketType(service = 11, commands = {"4", "8", "10"})
public class CallRequest extends ProtocolPacket {
    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        return null;
    }
}
