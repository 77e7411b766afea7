// Stand-in for Huawei HMS Core API (not served): one call to HMS Core (a host program); the answer is handed to doExecute.
package com.huawei.hms.common.internal;

import tasks.core.completion.source.TaskResultSource;

public abstract class TaskApiCall<ClientT, ResultT> {
    private final String uri;
    private final String body;
    private final String transactionId;

    public TaskApiCall(String uri, String body, String transactionId) {
        this.uri = uri;
        this.body = body;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public int getMinApkVersion() {
        return 0;
    }

    protected abstract void doExecute(ClientT client, ResponseErrorCode errorCode, String body, TaskResultSource<ResultT> completion);
}
