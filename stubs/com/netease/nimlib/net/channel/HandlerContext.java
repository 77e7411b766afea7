// Stand-in for the NetEase IM SDK internals (not served): a place in the channel's handler list; inbound events go head to tail, outbound ones tail to head.
package com.netease.nimlib.net.channel;

import com.netease.nimlib.net.nio.handler.ConnectHandler;
import com.netease.nimlib.net.nio.handler.HandlerCallback;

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
