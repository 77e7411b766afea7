// Stand-in for Huawei HMS GRS (not served): the common part of a GRS server request (address, retry count, callback, context, service).
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

public abstract class RequestTask {
    private final String url;
    private final int retryCount;
    private final TaskCallback callback;
    private final Context context;
    private final String serviceName;
    protected ResponseResult responseResult;

    protected RequestTask(String url, int retryCount, TaskCallback callback, Context context, String serviceName) {
        this.url = url;
        this.retryCount = retryCount;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
    }

    public String getUrl() { return url; }
    public int getRetryCount() { return retryCount; }
    public TaskCallback getCallback() { return callback; }
    public Context getContext() { return context; }
    public String getServiceName() { return serviceName; }
}
