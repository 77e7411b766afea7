// Stand-in for the NetEase NOS upload SDK (not served): told how an upload goes.
package com.netease.yunxin.nos.sdk;

public interface UploadCallback {
    void onProgress(Object tag, long current, long total);

    void onSuccess(Object tag, String objectName);

    void onFailure(Object tag, int code, String message);

    void onCanceled(Object tag);
}
