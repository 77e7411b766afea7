// Stand-in for the NetEase IM SDK internals (not served): the answer to the login's data sync, with the server's time of the sync.
package com.netease.nimlib.push.send;

import com.netease.nimlib.login.protocol.ProtocolPacket;

public class PacketResponse extends ProtocolPacket {
    private final long syncTime;

    public PacketResponse(short resultCode, long syncTime) {
        super(resultCode);
        this.syncTime = syncTime;
    }

    public long getSyncTime() {
        return syncTime;
    }
}
