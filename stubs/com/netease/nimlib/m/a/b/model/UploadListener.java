// Stand-in for the NetEase IM SDK internals (not served): told how a file upload goes.
package com.netease.nimlib.m.a.b.model;

public interface UploadListener {
    void onProgress(Object tag, long current, long total);

    void onSuccess(UploadResult result);

    void onFailure(UploadResult result);

    void onCancel(UploadResult result);

    void onTokenChanged(Object tag, String oldToken, String newToken);
}
