// Stand-in for the EFS (UMeng APM) SDK HTTP listener API (SDK rest not served): success or error by the response.
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.ResultListener;
import com.efs.sdk.base.core.util.concurrent.ResultSource;

public abstract class AbsHttpListener implements ResultListener<HttpResponse> {
    public abstract void onSuccess(HttpResponse response);

    public abstract void onError(HttpResponse response);

    public void onResult(ResultSource source, Object result) {
    }

    @Override
    public void onPreResult(ResultSource<HttpResponse> source, HttpResponse result) {
        onResult(source, result);
    }

    @Override
    public void result(HttpResponse response) {
        if (response != null && response.succ) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }
}
