// Stand-in for the NetEase IM SDK internals (not served): the base of a handler that the link hands one answer packet of its service and command.
package com.netease.nimlib.login.handler;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.protocol.packet.ProtocolPacket;

public abstract class QuickCommentHandler {
    /** An answer of the handler's service; a handler of notices leaves it. */
    public void handle(ProtocolPacket packet) {
    }

    /** A notice (or the answer to a request) of the handler's service; a handler of answers leaves it. */
    public void handlePacket(com.netease.nimlib.login.packet.ProtocolPacket packet) {
    }

    /** The request that this answer came back for: the link keeps none waiting (each request fails at once, 415), so none. */
    protected SessionIdStore findSession(com.netease.nimlib.login.packet.ProtocolPacket answer) {
        return null;
    }

    /** Ends the call that sent the answered request, with the result: no request waits here (see findSession). */
    protected void dispatchSignal(com.netease.nimlib.login.packet.ProtocolPacket answer, Object result) {
    }
}
