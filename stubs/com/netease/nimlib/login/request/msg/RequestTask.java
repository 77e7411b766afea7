// Stand-in for the NetEase IM SDK internals (not served): a request queued for the link with its priority.
package com.netease.nimlib.login.request.msg;

import com.netease.nimlib.report.RequestPriority;

public class RequestTask {
    private final MessageRequest request;
    private final RequestPriority priority;

    public RequestTask(MessageRequest request, RequestPriority priority) {
        this.request = request;
        this.priority = priority;
    }

    public MessageRequest getRequest() {
        return request;
    }

    public RequestPriority getPriority() {
        return priority;
    }
}
