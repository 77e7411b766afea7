// Stand-in for the NetEase IM SDK public API (not served in a usable version): result callback of an asynchronous call
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
