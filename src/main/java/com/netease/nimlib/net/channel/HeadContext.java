/*
 * Marks the head end of a pipeline's handler chain, where outbound operations reach the channel
 * itself. Connect and write go to the channel's SocketIo, and close goes to the channel's doClose.
 * Exceptions are passed on to the next context's handler.
 */
package com.netease.nimlib.net.channel;

import com.dralefen.StringDecoder;
import com.netease.nimlib.net.nio.handler.ConnectHandler;
import com.netease.nimlib.net.nio.handler.HandlerCallback;
import com.netease.nimlib.net.nio.socket.SocketIo;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

final class HeadContext extends HandlerContext implements ConnectHandler {

    HeadContext(Pipeline pipeline) {
        // The two boolean flags are the reverse of TailContext's (true, false), so head and tail
        // take opposite roles at the two ends of the chain.
        super(pipeline, StringDecoder.decode(""), false, true);
    }

    private SocketIo socket() {
        return pipeline.getChannel().getSocket();
    }

    @Override
    public boolean connect(SocketAddress remote) throws Exception {
        return socket().connect(remote);
    }

    @Override
    public void close(Promise promise) {
        pipeline.getChannel().doClose(promise);
    }

    @Override
    public void write(Object message, Promise promise) {
        // Only ByteBuffer messages reach the socket. Anything else fails the promise with
        // UnsupportedOperationException instead of throwing, so the caller learns of it through
        // the promise's listeners.
        if (message instanceof ByteBuffer) {
            socket().write((ByteBuffer) message, promise);
        }else {
            promise.setFailure(new UnsupportedOperationException(StringDecoder.decode("")));
        }
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        // Both null checks mean an exception with no following context, or a context with no
        // handler, is dropped without any notice.
        if(nextContext() != null) {
            if(nextContext().handler() != null) {
                nextContext().handler().exceptionCaught(cause);
            }
        }
    }

    @Override
    public void handlerAdded(HandlerContext handlerContext) {
        //ignore
    }

    @Override
    public HandlerCallback handler() {
        return this;
    }
}
