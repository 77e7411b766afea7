// Stand-in for the NetEase NOS upload SDK (not served): told how an upload goes.
package com.netease.yunxin.nos.model;

public interface UploadListener {
    void onTokenUpdated(String uploadContext);

    void onProgress(Object tag, long current, long total);

    void onSuccess(UploadResult result);

    void onFailure(UploadResult result);

    void onCanceled(UploadResult result);
}
