// Stand-in for the NetEase IM SDK internals (not served): an account and the numeric id it maps to in RTS sessions (service 11; the body's layout is this stand-in's).
package com.netease.nimlib.rts.signal;

import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.pack.NetPacket;

@PacketType(service = 11, commands = "15")
public class AccountIdMapping extends ProtocolPacket {
    private String account;
    private long mappedAccount;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            account = packet.readString();
            mappedAccount = packet.readLong();
        }
        return null;
    }

    public String getAccount() {
        return account;
    }

    public long getMappedAccount() {
        return mappedAccount;
    }
}
