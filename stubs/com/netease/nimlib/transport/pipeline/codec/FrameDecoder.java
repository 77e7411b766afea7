// Stand-in for the NetEase IM SDK internals (not served): an inbound pipeline handler that gathers the bytes read and hands each whole frame decoded from them to the next handler.
package com.netease.nimlib.transport.pipeline.codec;

import com.netease.nimlib.net.channel.HandlerContext;
import com.netease.nimlib.net.nio.handler.LoggingHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class FrameDecoder implements LoggingHandler {
    protected HandlerContext context;
    private ByteBuffer cumulation;

    /** Decodes whole frames from the buffer into out, leaving a partial frame unread. */
    protected abstract void decode(ByteBuffer buffer, List<Object> out) throws Exception;

    @Override
    public void handlerAdded(HandlerContext context) {
        this.context = context;
    }

    @Override
    public void channelRead(Object message) {
        if (!(message instanceof ByteBuffer)) {
            context.fireChannelRead(message);
            return;
        }
        ByteBuffer in = (ByteBuffer) message;
        if (cumulation == null) {
            cumulation = ByteBuffer.allocate(Math.max(1024, in.remaining())).order(ByteOrder.LITTLE_ENDIAN);
        } else if (cumulation.remaining() < in.remaining()) {
            ByteBuffer bigger = ByteBuffer.allocate(cumulation.position() + in.remaining() * 2).order(ByteOrder.LITTLE_ENDIAN);
            cumulation.flip();
            bigger.put(cumulation);
            cumulation = bigger;
        }
        cumulation.put(in);
        cumulation.flip();
        List<Object> out = new ArrayList<>();
        try {
            decode(cumulation, out);
        } catch (Exception e) {
            context.fireExceptionCaught(e);
        }
        if (cumulation != null) {
            cumulation.compact();
        }
        for (Object frame : out) {
            context.fireChannelRead(frame);
        }
    }

    @Override
    public void channelReadComplete() {
        context.fireChannelReadComplete();
    }

    @Override
    public void channelInactive() {
        onRemoved();
        context.fireChannelInactive();
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        context.fireExceptionCaught(cause);
    }

    /** The channel is gone: gathered bytes are dropped. */
    public void onRemoved() {
        cumulation = null;
    }
}
