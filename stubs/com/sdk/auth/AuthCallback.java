// Stand-in for the China Unicom/Telecom one-tap SDK (not served): passes an HTTP answer on to the timed sign-in call that waits for it.
package com.sdk.auth;

import com.sdk.cache.TimedRequest;
import com.sdk.callback.RequestCallback;

public class AuthCallback<T> implements RequestCallback<T> {
    private final TimedRequest<T> request;

    public AuthCallback(TimedRequest<T> request) {
        this.request = request;
    }

    @Override
    public void onSuccess(int code, String msg, int status, T response, String seq) {
        request.notifySuccess(code, msg, status, response, seq);
    }

    @Override
    public void onFailure(int code, int status, String msg) {
        request.notifyFailure(code, status, msg);
    }
}
