// Stand-in for the NetEase IM SDK public API (not served in a usable version): pending result of an asynchronous call
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
