// Stand-in for the NetEase IM SDK internals (not served): the server's answer to a quick-comment remove request, with the server time of the change.
package com.netease.nimlib.login.response.msg;

import com.netease.nimlib.protocol.packet.ProtocolPacket;

public class QuickCommentRemovePacket extends ProtocolPacket {
    private final long time;

    public QuickCommentRemovePacket(byte serviceId, byte commandId, int serialId, short resCode, long time) {
        super(serviceId, commandId, serialId, resCode);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
