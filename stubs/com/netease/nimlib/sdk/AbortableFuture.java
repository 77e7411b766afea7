// Stand-in for the NetEase IM SDK public API (not served in a usable version): pending result that can be aborted
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
