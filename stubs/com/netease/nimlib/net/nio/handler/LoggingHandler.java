// Stand-in for the NetEase IM SDK internals (not served): an inbound handler (read, read done, closed).
package com.netease.nimlib.net.nio.handler;

public interface LoggingHandler extends HandlerCallback {
    void channelRead(Object message);

    void channelReadComplete();

    void channelInactive();
}
