// Stand-in for the NetEase IM SDK internals (not served): the send-message request (service 7, command 1) with its packet and the app's call.
package com.netease.nimlib.login.request.msg;

import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class MessageRequest {
    private InvocationRequest request;
    private SyncCommand packet;

    public void setRequest(InvocationRequest request) {
        this.request = request;
    }

    public InvocationRequest getRequest() {
        return request;
    }

    public void setPacket(SyncCommand packet) {
        this.packet = packet;
    }

    public SyncCommand getPacket() {
        return packet;
    }
}
