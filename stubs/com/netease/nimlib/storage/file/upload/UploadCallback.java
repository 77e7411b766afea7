// Stand-in for the NetEase IM SDK internals (not served): the sender's side of an upload of the upload cache, joined to the callback the upload cache calls.
package com.netease.nimlib.storage.file.upload;

import com.netease.nimlib.upload.cache.ChatRoomStateCache;

public abstract class UploadCallback<T> implements ChatRoomStateCache {
    public abstract void onUploadProgress(T tag, long currentSize, long totalSize);

    public abstract void onUploadSuccess(T tag, String url);

    public abstract void onUploadFailed(T tag, int code, String errorMessage);

    public abstract void onUploadCancel(T tag);

    @SuppressWarnings("unchecked")
    @Override
    public final void onProgress(Object tag, long current, long total) {
        onUploadProgress((T) tag, current, total);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object tag, String url) {
        onUploadSuccess((T) tag, url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onFailure(Object tag, int code, String message) {
        onUploadFailed((T) tag, code, message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onCanceled(Object tag) {
        onUploadCancel((T) tag);
    }
}
