// Stand-in for the NetEase IM SDK internals (not served): the chat-room sender's upload callback, joined to the callback the upload cache calls.
package com.netease.nimlib.upload.file.cache;

import com.netease.nimlib.upload.cache.ChatRoomStateCache;

public abstract class UploadCallback<T> implements ChatRoomStateCache<T> {
    public abstract void onFail(T tag, int code, String errorMsg);

    public abstract void onCancel(T tag);

    @Override
    public final void onFailure(T tag, int code, String message) {
        onFail(tag, code, message);
    }

    @Override
    public final void onCanceled(T tag) {
        onCancel(tag);
    }
}
