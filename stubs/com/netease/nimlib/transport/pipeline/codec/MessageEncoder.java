// Stand-in for the NetEase IM SDK internals (not served): an outbound pipeline handler that encodes the messages of its type into bytes for the handlers nearer the socket.
package com.netease.nimlib.transport.pipeline.codec;

import com.netease.nimlib.net.channel.HandlerContext;
import com.netease.nimlib.net.channel.Promise;
import com.netease.nimlib.net.nio.handler.ConnectHandler;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public abstract class MessageEncoder<T> implements ConnectHandler {
    private final Class<T> type;
    protected HandlerContext context;

    protected MessageEncoder(Class<T> type) {
        this.type = type;
    }

    protected abstract ByteBuffer encode(T message) throws Exception;

    @Override
    public void handlerAdded(HandlerContext context) {
        this.context = context;
    }

    @Override
    public boolean connect(SocketAddress remote) throws Exception {
        return context.nextOutbound().connect(remote);
    }

    @Override
    public void write(Object message, Promise promise) {
        if (!type.isInstance(message) || message instanceof ByteBuffer) {
            context.nextOutbound().write(message, promise);
            return;
        }
        try {
            context.nextOutbound().write(encode(type.cast(message)), promise);
        } catch (Exception e) {
            promise.setFailure(e);
        }
    }

    @Override
    public void close(Promise promise) {
        context.nextOutbound().close(promise);
    }

    @Override
    public void exceptionCaught(Throwable cause) {
    }
}
