// Stand-in for the NetEase IM SDK internals (not served): the outcome of a file upload.
package com.netease.nimlib.m.a.b.model;

public class UploadResult {
    private final Object tag;
    private final String token;
    private final int code;
    private final String requestId;
    private final String callbackMessage;
    private final String message;
    private final Exception exception;

    public UploadResult(Object tag, String token, int code, String requestId, String callbackMessage, String message,
                        Exception exception) {
        this.tag = tag;
        this.token = token;
        this.code = code;
        this.requestId = requestId;
        this.callbackMessage = callbackMessage;
        this.message = message;
        this.exception = exception;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
