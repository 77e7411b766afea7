// Stand-in for the NetEase IM SDK internals (not served): a place in the channel's handler list; inbound events go head to tail, outbound ones tail to head.
package com.netease.nimlib.net.channel;

import com.netease.nimlib.net.nio.handler.ConnectHandler;
import com.netease.nimlib.net.nio.handler.HandlerCallback;
import com.netease.nimlib.net.nio.handler.LoggingHandler;

public abstract class HandlerContext {
    protected final Pipeline pipeline;
    final String name;
    private final boolean inbound;
    private final boolean outbound;
    volatile HandlerContext next;
    volatile HandlerContext prev;

    protected HandlerContext(Pipeline pipeline, String name, boolean inbound, boolean outbound) {
        this.pipeline = pipeline;
        this.name = name;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    public abstract HandlerCallback handler();

    public HandlerContext nextContext() {
        return next;
    }

    public Channel channel() {
        return pipeline.getChannel();
    }

    /** Hands a read message to the next inbound handler. */
    public void fireChannelRead(Object message) {
        HandlerContext ctx = findNextInbound();
        if (ctx != null) {
            ((LoggingHandler) ctx.handler()).channelRead(message);
        }
    }

    public void fireChannelReadComplete() {
        HandlerContext ctx = findNextInbound();
        if (ctx != null) {
            ((LoggingHandler) ctx.handler()).channelReadComplete();
        }
    }

    public void fireChannelInactive() {
        HandlerContext ctx = findNextInbound();
        if (ctx != null) {
            ((LoggingHandler) ctx.handler()).channelInactive();
        }
    }

    public void fireExceptionCaught(Throwable cause) {
        HandlerContext ctx = next;
        if (ctx != null) {
            ctx.handler().exceptionCaught(cause);
        }
    }

    /** The next outbound handler towards the socket. */
    public ConnectHandler nextOutbound() {
        return outboundHandler();
    }

    HandlerContext findNextInbound() {
        HandlerContext ctx = next;
        while (ctx != null && !ctx.inbound) {
            ctx = ctx.next;
        }
        return ctx;
    }

    HandlerContext findPrevOutbound() {
        HandlerContext ctx = prev;
        while (ctx != null && !ctx.outbound) {
            ctx = ctx.prev;
        }
        return ctx;
    }

    /** The handler of the nearest outbound place towards the head. */
    ConnectHandler outboundHandler() {
        HandlerContext ctx = findPrevOutbound();
        return ctx == null ? null : (ConnectHandler) ctx.handler();
    }
}
