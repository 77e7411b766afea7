// Stand-in for the NetEase IM SDK internals (not served): upload parameters are missing or wrong.
package com.netease.nimlib.storage.upload.core.exception;

public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
