// Stand-in for the NetEase IM SDK internals (not served): told when a promise completes.
package com.netease.nimlib.net.channel;

public interface Listener {
    void operationComplete(Promise promise);
}
