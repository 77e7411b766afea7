// Stand-in for the NetEase IM SDK internals (not served): refuses an RTS session, by the peer's account or by the notice's time tag (service 11; command and body are this stand-in's).
package com.netease.nimlib.rts.signal.packet.request.call;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.push.packet.pack.PacketBuilder;

public class RefuseRequest extends SessionIdStore {
    private final String account;
    private final long timetag;

    public RefuseRequest(String account) {
        this.account = account;
        this.timetag = 0;
    }

    public RefuseRequest(long timetag) {
        this.account = null;
        this.timetag = timetag;
    }

    @Override
    public byte getServiceId() {
        return 11;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

    @Override
    public PacketBuilder encode() {
        return new PacketBuilder().addString(account).writeLong(timetag);
    }
}
