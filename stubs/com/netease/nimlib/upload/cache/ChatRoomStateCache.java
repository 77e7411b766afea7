// Stand-in for the NetEase IM SDK internals (not served): told how an upload of the upload cache goes.
package com.netease.nimlib.upload.cache;

public interface ChatRoomStateCache {
    void onProgress(Object tag, long current, long total);

    void onSuccess(Object tag, String url);

    void onFailure(Object tag, int code, String message);

    void onCanceled(Object tag);
}
