// Stand-in for the NetEase NOS upload SDK (not served): the outcome of an upload.
package com.netease.yunxin.nos.model;

public class UploadResult {
    public final Object tag;
    public final String uploadContext;
    public final int code;
    public final String requestId;
    public final String callbackMessage;
    public final String message;
    public final Exception error;

    public UploadResult(Object tag, String uploadContext, int code, String requestId, String callbackMessage,
                        String message, Exception error) {
        this.tag = tag;
        this.uploadContext = uploadContext;
        this.code = code;
        this.requestId = requestId;
        this.callbackMessage = callbackMessage;
        this.message = message;
        this.error = error;
    }
}
