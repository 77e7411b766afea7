// Stand-in for the NetEase IM SDK internals (not served): a queued chat-room request that waits for its answer; the result code ends it.
package com.netease.nimlib.login.task;

import com.netease.nimlib.login.request.ProtocolRequest;

public abstract class RequestTask {
    private final ProtocolRequest request;
    private final int timeout;

    protected RequestTask(ProtocolRequest request, int timeout) {
        this.request = request;
        this.timeout = timeout;
    }

    public ProtocolRequest getRequest() {
        return request;
    }

    public int getTimeout() {
        return timeout;
    }

    public abstract void setResultCode(short code);
}
