// Stand-in for the EFS (UMeng APM) SDK config response listener (SDK rest not served): hands the response to the SDK's checks.
package com.efs.sdk.base.core.http;

import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class ResponseListener extends AbsHttpListener {
    private static final ResponseListener INSTANCE = new ResponseListener();

    public static ResponseListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(com.efs.sdk.base.core.util.concurrent.ResultSource source, Object result) {
        ReportHttpListener.getInstance().onResult(source, result);
    }

    @Override
    public void onSuccess(HttpResponse response) {
    }

    @Override
    public void onError(HttpResponse response) {
    }
}
