// Stand-in for the NetEase IM SDK internals (not served): a request in flight with its answer, failure and timeout outcomes.
package com.netease.nimlib.report;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.protocol.request.Request;

public abstract class RequestTask {
    private final Request request;
    private final int timeoutSeconds;

    protected RequestTask(Request request, int timeoutSeconds) {
        this.request = request;
        this.timeoutSeconds = timeoutSeconds;
    }

    public Request getRequest() {
        return request;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean hasTimeout() {
        return timeoutSeconds > 0;
    }

    /** A request that timed out is no longer waited for. */
    public boolean removeOnTimeout() {
        return true;
    }

    public abstract void onResponse(ProtocolPacket packet);

    /** The link went down with the request in flight. */
    public abstract void onFail();

    public abstract void onTimeout();
}
