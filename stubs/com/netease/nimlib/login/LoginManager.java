// Stand-in for the NetEase IM SDK internals (not served): the request side of the link, under the name the first commit's callers use: each request goes as a packet (service, command, body) to the first commit's request queue d/f_2, which sends it on the link once logged in and answers it (by serial, 408 when no answer comes in its seconds, 415 when the link is down and it waits for none); the answer's code goes back to the request's caller.
package com.netease.nimlib.login;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.d.c.a_2;
import com.netease.nimlib.d.f.b;
import com.netease.nimlib.d.f.c;
import com.netease.nimlib.d.f_2;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.protocol.response.ProtocolResponse;
import com.netease.nimlib.login.request.PushConfigRequest;
import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.login.request.msg.RequestTask;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.report.BatchRequest;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** A request as it goes on the link: its service, command and body. */
    public static class Packet extends a_2 {
        private final PacketBuilder body;

        public Packet(int service, int command, PacketBuilder body) {
            super((byte) service, (byte) command);
            this.body = body;
        }

        @Override
        public PacketBuilder encodeBody() {
            return body;
        }
    }

    /** A queued message request (service 7, command 1; body: its properties' count, then each tag and value): the answer's code ends its call. */
    public void dispatchRequest(RequestTask task) {
        SyncCommand properties = task.getRequest().getPacket();
        PacketBuilder body = new PacketBuilder().writeShort((short) properties.size());
        for (int i = 0; i < properties.size(); i++) {
            body.writeShort((short) properties.getKey(i)).addString(properties.getString(properties.getKey(i)));
        }
        sendRequest(new Packet(7, 1, body), task.getRequest().getRequest());
    }

    /** A request whose ids and body are the server protocol's, not known here: a batch or push-settings request takes the answer's code. */
    public void sendRequest(final Request request) {
        f_2.a().a(new c(new Packet(0, 0, new PacketBuilder())) {
            @Override
            public void a(com.netease.nimlib.d.d.a_2 response) {
                if (request instanceof BatchRequest) {
                    ((BatchRequest) request).onResponse(new ProtocolResponse(response.r()));
                } else if (request instanceof PushConfigRequest && ((PushConfigRequest) request).getCallback() != null) {
                    ((PushConfigRequest) request).getCallback().setCode(response.r()).post();
                }
            }
        });
    }

    /** A request that waits for no answer (a refusal): sent when logged in, else the queue drops it. */
    public void dispatchPacket(SessionIdStore request) {
        f_2.a().a(new c(new Packet(request.getServiceId(), request.getCommandId(), request.encode()), new b(0, 0)));
    }

    /** A request of the login's data sync, queued with its priority: it goes out like any other. */
    public void sendRequestWithFlag(Request request, com.netease.nimlib.report.RequestPriority priority) {
        sendRequest(request);
    }

    /** A request sent by a service call (AV call signalling): the answer's code ends that call. */
    public void sendRequest(SessionIdStore request) {
        InvocationRequest call = Interceptor.current();
        sendRequest(new Packet(request.getServiceId(), request.getCommandId(), request.encode()),
                call != null && call.getRequestId() == request.getSessionId() ? call : null);
    }

    /** Hands the request to the queue; the answer's code ends the call. */
    public void sendRequest(a_2 request, final InvocationRequest call) {
        f_2.a().a(new c(request) {
            @Override
            public void a(com.netease.nimlib.d.d.a_2 response) {
                if (call != null) {
                    call.setCode(response.r()).post();
                }
            }
        });
    }
}
