// Stand-in for the NetEase IM SDK internals (not served): a request the UI process hands to the link, already encoded.
package com.netease.nimlib.ipc.model;

import java.nio.ByteBuffer;

public class IpcRequest {
    private final ByteBuffer body;

    public IpcRequest(ByteBuffer body) {
        this.body = body;
    }

    /** A chat-room request handed to its room link. */
    public IpcRequest(com.netease.nimlib.login.request.ProtocolRequest request) {
        this.body = null;
        this.header = request.getHeader();
    }

    private com.netease.nimlib.login.response.ProtocolPacket.Header header;

    /** The chat-room request's header (null for an encoded one). */
    public com.netease.nimlib.login.response.ProtocolPacket.Header getHeader() {
        return header;
    }

    public ByteBuffer getBody() {
        return body;
    }
}
