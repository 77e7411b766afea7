// Stand-in for the NetEase IM SDK internals (not served): the place of a handler added to the pipeline by name.
package com.netease.nimlib.net.channel;

import com.netease.nimlib.net.nio.handler.ConnectHandler;
import com.netease.nimlib.net.nio.handler.HandlerCallback;
import com.netease.nimlib.net.nio.handler.LoggingHandler;

final class NamedContext extends HandlerContext {
    private final HandlerCallback handler;

    NamedContext(Pipeline pipeline, String name, HandlerCallback handler) {
        super(pipeline, name, handler instanceof LoggingHandler, handler instanceof ConnectHandler);
        this.handler = handler;
    }

    @Override
    public HandlerCallback handler() {
        return handler;
    }
}
