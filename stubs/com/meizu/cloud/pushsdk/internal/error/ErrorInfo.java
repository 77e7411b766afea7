// Stand-in for the Meizu push SDK (not served): the error of a push-server request (no answer, or an HTTP error answer).
package com.meizu.cloud.pushsdk.internal.error;

public class ErrorInfo extends Exception {
    private int errorCode;
    private String errorBody;

    public ErrorInfo(Throwable cause) {
        super(cause);
    }

    public ErrorInfo(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
