// Stand-in for the NetEase IM SDK internals (not served): a message the encoder can't write.
package com.netease.nimlib.transport.pipeline.codec;

public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
