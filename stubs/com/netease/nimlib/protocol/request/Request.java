// Stand-in for the NetEase IM SDK internals (not served): a request sent over the link, matched to its answer by service, command and serial id.
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.ProtocolPacket;

public class Request {
    private final ProtocolPacket.Header header;

    public Request(byte serviceId, byte commandId, int serialId) {
        this.header = new ProtocolPacket.Header(serviceId, commandId, serialId);
    }

    public ProtocolPacket.Header getHeader() {
        return header;
    }

    public byte getServiceId() {
        return header.getServiceId();
    }

    public byte getCommandId() {
        return header.getCommandId();
    }
}
