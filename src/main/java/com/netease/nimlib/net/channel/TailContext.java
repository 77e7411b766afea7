/*
 * Marks the tail end of a pipeline's handler chain. It logs exceptions and any message read that
 * reaches it, and ignores handler-added, inactive and read-complete events. Pipeline's write and
 * start begin their outbound work from this context.
 */
package com.netease.nimlib.net.channel;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.net.nio.handler.HandlerCallback;
import com.netease.nimlib.net.nio.handler.LoggingHandler;

final class TailContext extends HandlerContext implements LoggingHandler {

    TailContext(Pipeline pipeline) {
        // The flags (true, false) are the reverse of HeadContext's, matching the tail's place at
        // the other end of the chain.
        super(pipeline, StringDecoder.decode(""), true, false);
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        NimLog.logTraceWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), cause);
    }

    @Override
    public void channelRead(Object message) {
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));
    }

    @Override
    public void handlerAdded(HandlerContext handlerContext) {
        //ignore
    }

    @Override
    public HandlerCallback handler() {
        return this;
    }

    @Override
    public void channelInactive() {
        //ignore
    }

    @Override
    public void channelReadComplete() {
        //ignore
    }
}
