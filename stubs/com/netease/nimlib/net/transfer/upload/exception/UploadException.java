// Stand-in for the NetEase IM SDK internals (not served): an upload could not go on.
package com.netease.nimlib.net.transfer.upload.exception;

public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }
}
