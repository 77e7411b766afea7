// Stand-in for the NetEase IM SDK internals (not served): a handler in a channel's pipeline.
package com.netease.nimlib.net.nio.handler;

import com.netease.nimlib.net.channel.HandlerContext;

public interface HandlerCallback {
    void handlerAdded(HandlerContext context);

    void exceptionCaught(Throwable cause);
}
