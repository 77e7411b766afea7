// Stand-in for the Meizu push SDK (not served): stops a stream copy when its thread is interrupted.
package com.meizu.cloud.pushsdk.internal.stream;

import java.io.InterruptedIOException;

public class Timeout {
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException("interrupted");
        }
    }
}
