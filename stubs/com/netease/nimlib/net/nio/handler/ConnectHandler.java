// Stand-in for the NetEase IM SDK internals (not served): an outbound handler (connect, write, close).
package com.netease.nimlib.net.nio.handler;

import com.netease.nimlib.net.channel.Promise;

import java.net.SocketAddress;

public interface ConnectHandler extends HandlerCallback {
    /** True when connected at once, false when the connect goes on in the event loop. */
    boolean connect(SocketAddress remote) throws Exception;

    void write(Object message, Promise promise);

    void close(Promise promise);
}
