// Stand-in for the NetEase IM SDK internals (not served): a push-settings request whose outcome completes the app's call.
package com.netease.nimlib.login.request;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.invocation.InvocationRequest;

public abstract class PushConfigRequest extends Request {
    private InvocationRequest callback;

    public void setCallback(InvocationRequest callback) {
        this.callback = callback;
    }

    public InvocationRequest getCallback() {
        return callback;
    }
}
