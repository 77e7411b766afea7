// Stand-in for the NetEase IM SDK internals (not served): sends requests over the link to the IM server; the link is never up here (the server's address is hidden), so each request that waits for an answer gets the link's failure (415).
package com.netease.nimlib.login;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.protocol.response.ProtocolResponse;
import com.netease.nimlib.login.request.PushConfigRequest;
import com.netease.nimlib.login.request.SessionIdStore;
import com.netease.nimlib.login.request.msg.RequestTask;
import com.netease.nimlib.report.BatchRequest;
import com.netease.nimlib.util.log.NimLog;

public final class LoginManager {
    /** The IM server can't be reached. */
    static final short CODE_NET_BROKEN = 415;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** A queued request (a message to send): the link is down, so its call fails. */
    public void dispatchRequest(RequestTask task) {
        NimLog.logWarn("LoginManager", "no link, request failed: " + task.getRequest().getClass().getSimpleName());
        if (task.getRequest().getRequest() != null) {
            task.getRequest().getRequest().setCode(CODE_NET_BROKEN).post();
        }
    }

    public void sendRequest(Request request) {
        NimLog.logWarn("LoginManager", "no link, request failed: " + request.getClass().getSimpleName());
        if (request instanceof BatchRequest) {
            ((BatchRequest) request).onResponse(new ProtocolResponse(CODE_NET_BROKEN));
        } else if (request instanceof PushConfigRequest && ((PushConfigRequest) request).getCallback() != null) {
            ((PushConfigRequest) request).getCallback().setCode(CODE_NET_BROKEN).post();
        }
    }

    /** A request that waits for no answer (a refusal): the link is down, so it is dropped. */
    public void dispatchPacket(SessionIdStore request) {
        NimLog.logWarn("LoginManager", "no link, request dropped: " + request.getClass().getSimpleName());
    }

    /** A request of the login's data sync, queued with its priority: it goes out like any other. */
    public void sendRequestWithFlag(Request request, com.netease.nimlib.report.RequestPriority priority) {
        sendRequest(request);
    }

    /** A request sent by a service call (AV call signalling): the link is down, so that call fails. */
    public void sendRequest(SessionIdStore request) {
        NimLog.logWarn("LoginManager", "no link, request failed: " + request.getClass().getSimpleName());
        InvocationRequest call = Interceptor.current();
        if (call != null && call.getRequestId() == request.getSessionId()) {
            call.setCode(CODE_NET_BROKEN).post();
        }
    }
}
