// Stand-in for the NetEase IM SDK internals (not served): holds the outcome of a call that a thread waits for.
package com.netease.nimlib.invocation.sync.result;

import com.netease.nimlib.concurrent.monitor.ConditionWaiter;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class ResultHolder<T> {
    private int code;
    private T data;
    private Throwable exception;
    private boolean done;
    private ConditionWaiter waiter;

    public synchronized void setWaiter(ConditionWaiter waiter) {
        this.waiter = waiter;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public void setCode(int code) {
        finish(code, null, null);
    }

    public void setData(T data) {
        finish(200, data, null);
    }

    public void setException(Throwable exception) {
        finish(1000, null, exception);
    }

    private void finish(int code, T data, Throwable exception) {
        ConditionWaiter w;
        synchronized (this) {
            this.code = code;
            this.data = data;
            this.exception = exception;
            this.done = true;
            w = waiter;
        }
        if (w != null) {
            w.notifyWaiters();
        }
    }

    public synchronized RequestResult<T> getResult() {
        return new RequestResult<>(code, data, exception);
    }
}
