// Stand-in for the NetEase IM SDK internals (not served): a wait ran out of time.
package com.netease.nimlib.invocation.sync.invoker;

public class TimeoutException2 extends Exception {
    public TimeoutException2(String message) {
        super(message);
    }
}
