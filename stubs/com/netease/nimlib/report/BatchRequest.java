// Stand-in for the NetEase IM SDK internals (not served): a request sent over the link whose answer comes back to onResponse.
package com.netease.nimlib.report;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.login.protocol.ProtocolPacket;

public class BatchRequest extends Request {
    private final Request request;

    public BatchRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /** The server's answer (or the link's failure) to the request. */
    public void onResponse(ProtocolPacket packet) {
    }
}
