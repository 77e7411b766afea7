// Stand-in for the NetEase IM SDK internals (not served): the future of an asynchronous call, completed by its request.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class PendingRequest<T> implements AbortableFuture {
    private final T request;
    private RequestCallback callback;
    private boolean finished;
    private boolean aborted;
    private int code;
    private Object data;

    public PendingRequest(T request) {
        this.request = request;
    }

    @Override
    public synchronized void setCallback(RequestCallback callback) {
        this.callback = callback;
        if (finished) {
            notifyFinished();
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        if (request instanceof InvocationRequest) {
            return EventPoster.cancel((InvocationRequest) request);
        }
        return false;
    }

    synchronized void complete(int code, Object data) {
        this.code = code;
        this.data = data;
        this.finished = true;
    }

    /** Tells the callback the outcome: 200 is success, a Throwable is an exception, else a failure code. */
    @SuppressWarnings("unchecked")
    void notifyFinished() {
        RequestCallback cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb == null || aborted) {
            return;
        }
        if (code == 200) {
            cb.onSuccess(data);
        } else if (data instanceof Throwable) {
            cb.onException((Throwable) data);
        } else {
            cb.onFailed(code);
        }
    }
}
