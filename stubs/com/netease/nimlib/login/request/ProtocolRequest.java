// Stand-in for the NetEase IM SDK internals (not served): a request sent on a chat-room link: header and property body.
package com.netease.nimlib.login.request;

import com.netease.nimlib.login.response.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class ProtocolRequest {
    private final ProtocolPacket.Header header = new ProtocolPacket.Header();
    protected SyncCommand body;

    public ProtocolPacket.Header getHeader() {
        return header;
    }

    public SyncCommand getBody() {
        return body;
    }
}
