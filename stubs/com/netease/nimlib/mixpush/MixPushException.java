// Stand-in for the NetEase IM SDK internals (not served): a vendor push component is missing or misdeclared.
package com.netease.nimlib.mixpush;

public class MixPushException extends Exception {
    public MixPushException(String message) {
        super(message);
    }

    public MixPushException(String message, Throwable cause) {
        super(message, cause);
    }
}
