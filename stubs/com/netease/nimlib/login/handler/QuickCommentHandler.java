// Stand-in for the NetEase IM SDK internals (not served): the base of a handler that the link hands one answer packet of its service and command; the request an answer is for is found by its serial id, and the reply ends that request's call.
package com.netease.nimlib.login.handler;

import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.protocol.packet.ProtocolPacket;

import java.util.HashMap;
import java.util.Map;

public abstract class QuickCommentHandler {
    private static final Map<Integer, Object> REQUESTS = new HashMap<>();
    private static final Map<Integer, InvocationRequest> CALLS = new HashMap<>();

    /** A request sent with the serial id, and the app's call its answer ends (may be null). */
    public static synchronized void track(int serialId, Object request, InvocationRequest call) {
        REQUESTS.put(serialId, request);
        if (call != null) {
            CALLS.put(serialId, call);
        }
    }

    /** The request the answer is for, or null when none waits. */
    protected Object getRequest(ProtocolPacket packet) {
        synchronized (QuickCommentHandler.class) {
            return REQUESTS.get(packet.getSerialId());
        }
    }

    /** Ends the request of the answer: its call gets the result, or the answer's code when it failed. */
    protected void replyResult(ProtocolPacket packet, Object result) {
        InvocationRequest call;
        synchronized (QuickCommentHandler.class) {
            REQUESTS.remove(packet.getSerialId());
            call = CALLS.remove(packet.getSerialId());
        }
        if (call == null) {
            return;
        }
        if (packet.isSuccess()) {
            call.setSuccess(result).post();
        } else {
            call.setCode(packet.getResCode()).post();
        }
    }

    /** An answer of the handler's service; a handler of notices leaves it. */
    public void handle(ProtocolPacket packet) {
    }

    /** A notice (or the answer to a request) of the handler's service; a handler of answers leaves it. */
    public void handlePacket(com.netease.nimlib.login.packet.ProtocolPacket packet) {
    }

    /** The request that this answer came back for: none is kept here, so none. */
    protected SessionIdStore findSession(com.netease.nimlib.login.packet.ProtocolPacket answer) {
        return null;
    }

    /** Ends the call that sent the answered request, with the result: no request waits here (see findSession). */
    protected void dispatchSignal(com.netease.nimlib.login.packet.ProtocolPacket answer, Object result) {
    }
}
