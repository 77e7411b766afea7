// Stand-in for the NetEase IM SDK internals (not served): told how an upload of the upload cache goes.
package com.netease.nimlib.upload.cache;

public interface ChatRoomStateCache<T> {
    void onProgress(T tag, long current, long total);

    void onSuccess(T tag, String url);

    void onFailure(T tag, int code, String message);

    void onCanceled(T tag);
}
