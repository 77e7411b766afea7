// Stand-in for the NetEase IM SDK internals (not served): the result of a call that the local SDK answers itself.
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class ResultFuture<T> implements AbortableFuture<T> {
    /** The call needs the IM server and the link is not logged in. */
    public static final int CODE_UNLOGIN = 1000;
    /** The IM server can't be reached. */
    public static final int CODE_NET_BROKEN = 415;

    private final boolean success;
    private final int code;
    private final T value;
    private boolean aborted;

    private ResultFuture(boolean success, int code, T value) {
        this.success = success;
        this.code = code;
        this.value = value;
    }

    public static <T> ResultFuture<T> success(T value) {
        return new ResultFuture<>(true, 200, value);
    }

    public static <T> ResultFuture<T> failure(int code) {
        return new ResultFuture<>(false, code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (aborted) {
                return;
            }
            if (success) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
