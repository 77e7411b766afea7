// Stand-in for the NetEase IM SDK internals (not served): puts a call's callback outcome into a result holder.
package com.netease.nimlib.invocation.sync.result;

import com.netease.nimlib.sdk.RequestCallback;

public class FutureCallbackAdapter<T> implements RequestCallback<T> {
    private final ResultHolder<T> holder;

    public FutureCallbackAdapter(ResultHolder<T> holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(T param) {
        holder.setData(param);
    }

    @Override
    public void onFailed(int code) {
        holder.setCode(code);
    }

    @Override
    public void onException(Throwable exception) {
        holder.setException(exception);
    }
}
