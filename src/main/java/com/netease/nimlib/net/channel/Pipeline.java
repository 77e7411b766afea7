/*
 * Keeps a doubly linked chain of handler contexts between a fixed HeadContext and TailContext,
 * tied to one channel and one event executor. Added handlers are spliced in just before the tail.
 * Inbound events (read, read-complete, inactive) go to the first inbound context after the head,
 * cast to LoggingHandler. Outbound work (connect, write, close) starts from the tail and ends in a
 * ConnectHandler. connect runs on the executor, opens and initializes the channel, and then either
 * succeeds at once or parks the promise in connectFuture until complete() or the timeout task
 * finishes it.
 */
package com.netease.nimlib.net.channel;

import android.os.SystemClock;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.net.nio.handler.ConnectHandler;
import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.net.nio.handler.HandlerCallback;
import com.netease.nimlib.net.nio.handler.LoggingHandler;
import com.netease.nimlib.executor.TaskUtils;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class Pipeline {

    private Channel channel;

    private EventExecutor executor;

    private HeadContext head;

    private TailContext tail;

    /**
     * Holds the promise of a pending connect. doConnect sets it and completePending takes and
     * clears it.
     */
    private Promise connectFuture;

    /**
     * Timeout for the pending connect. It is cancelled and cleared when the connect completes or
     * when the handlers are closed.
     */
    private TimeoutTask timeoutTask;

    public Pipeline(Channel channel, EventExecutor executor) {
        this.channel = channel;
        this.executor = executor;

        head = new HeadContext(this);
        tail = new TailContext(this);

        head.next = tail;
        tail.prev = head;
    }

    /**
     * Adds OP_READ to the key's interest set only if it is missing, keeping the other bits. For
     * example, an interest of OP_CONNECT (8) becomes 8 | 1 = 9. An invalid key is left untouched.
     */
    private void enableReadInterest() {
        try {
            SelectionKey selectionKey = channel.getSelectionKey();
            if (!selectionKey.isValid()) {
                return;
            }
            int interestOps = selectionKey.interestOps();
            if ((interestOps & SelectionKey.OP_READ) == 0) {
                interestOps |= SelectionKey.OP_READ;
                selectionKey.interestOps(interestOps);
            }
        } catch (Exception e) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    head.exceptionCaught(e);
                }
            });
            channel.close();
        }
    }

    void flushPending() {
        HandlerContext first = head.findNextInbound();
        if(first != null) {
            // The cast requires the first inbound context's handler to be a LoggingHandler.
            LoggingHandler handler = (LoggingHandler) first.handler();
            handler.channelReadComplete();
        }
    }

    void closeHandlers() {
        HandlerContext first = head.findNextInbound();
        if(first != null){
            ((LoggingHandler) first.handler()).channelInactive();
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Finishes a non-blocking connect. If finishConnect succeeds, the pending promise succeeds and
     * reads are enabled once the socket is connected. If it throws, the promise fails with that
     * error. Either way the timeout is cancelled and connectFuture cleared.
     */
    public void complete() {
        try {
            channel.getSocket().finishConnect();
            completePending(null);
            if (channel.getSocket().isConnected()) {
                enableReadInterest();
            }
        } catch (Throwable throwable) {
            try {
                completePending(throwable);
            } finally {
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                connectFuture = null;
            }
        } finally {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            connectFuture = null;
        }
    }

    /**
     * The close starts from the tail's outbound handler. When called off the event loop, it is
     * posted to the executor so that it runs on that thread in both branches.
     */
    public void start() {
        if (executor.inEventLoop()) {
            tail.outboundHandler().close(new Promise(channel));
        } else {
            TaskUtils.executeSafely(executor, new Runnable() {
                @Override
                public void run() {
                    tail.outboundHandler().close(new Promise(channel));
                }
            });
        }
    }

    public EventExecutor getExecutor() {
        return executor;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * The handler learns of its context before the context is linked in just ahead of the tail.
     * Handlers therefore keep the order in which they were added.
     */
    public void addHandler(String name, HandlerCallback handler) {
        HandlerContext newCtx = new NamedContext(this, name, handler);

        handler.handlerAdded(newCtx);

        newCtx.next = tail;
        newCtx.prev = tail.prev;
        tail.prev.next = newCtx;
        tail.prev = newCtx;
    }

    /**
     * Returns the promise at once; opening, initializing and connecting run later on the executor.
     * A failure to open or initialize closes the channel and fails the promise.
     */
    public Promise connect(final String host, final int port, final SparseArray<Object> options, final Initializer initializer, final long timeout) {
        final Promise promise = new Promise(channel);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connectFuture != null) {
                    promise.setSuccess(new Notice(StringDecoder.decode("")));
                }
                try {
                    initialize(options, initializer);
                } catch (Throwable e) {
                    channel.close();
                    promise.setFailure(e);
                    return;
                }

                InetSocketAddress remote = new InetSocketAddress(host, port);
                doConnect(remote, promise, timeout);
            }
        });
        return promise;
    }

    public void exceptionCaught(Throwable cause) {
        head.exceptionCaught(cause);
    }

    public Promise write(Object message) {
        Promise promise = new Promise(channel);

        // Every write starts at the tail and runs on the executor.
        final WriteTask wt = new WriteTask(tail, message, promise);

        TaskUtils.executeSafely(executor, wt);

        return promise;
    }

    private class WriteTask implements Runnable {

        private HandlerContext handler;

        private Object message;

        private Promise promise;

        public WriteTask(HandlerContext handler, Object message, Promise promise) {
            this.handler = handler;
            this.message = message;
            this.promise = promise;
        }

        protected void writeMessage(HandlerContext handlerContext, Object msg, Promise promise) {

            // A write on an unconnected socket fails with the channel's connection error and never
            // reaches a handler.
            if (!channel.getSocket().isConnected()) {

                promise.setFailure(TaskUtils.getConnectionError(channel));
                return;
            }

            ConnectHandler connectHandler = handlerContext.outboundHandler();

            if (connectHandler != null) {
                connectHandler.write(msg, promise);
            }
        }

        @Override
        public final void run() {
            try {
                writeMessage(handler, message, promise);
            } finally {
                // The fields are cleared after the run so the finished task keeps no reference to
                // the message or the promise.
                handler = null;
                message = null;
                promise = null;
            }
        }
    }

    /**
     * Takes and clears connectFuture before finishing it. A later call, for example the timeout
     * firing after complete(), then finds null and does nothing.
     */
    private void completePending(Throwable cause) {

        Promise f = connectFuture;
        connectFuture = null;

        if (f != null) {

            if (cause != null) {
                f.setFailure(cause);
            } else {
                f.setSuccess(null);
            }

        }

    }

    void fireRead(ByteBuffer buffer) {
        HandlerContext first = head.findNextInbound();
        if(first != null) {
            LoggingHandler handler = (LoggingHandler) first.handler();
            handler.channelRead(buffer);
        }
    }

    private void initialize(SparseArray<Object> options, Initializer initializer) throws Exception {
        channel.open(options);
        initializer.initChannel(this);
    }

    /**
     * The connect goes to the nearest outbound context before the tail, cast to ConnectHandler. An
     * immediate connect enables reads and succeeds; otherwise the promise waits in connectFuture
     * with a timeout.
     */
    private void doConnect(SocketAddress remote, Promise promise, long timeout) {
        HandlerContext handler = tail.findPrevOutbound();
        if(handler != null) {
            try {
                boolean connected = ((ConnectHandler) handler.handler()).connect(remote);
                if(connected) {
                    enableReadInterest();
                    promise.setSuccess(null);
                }else {
                    connectFuture = promise;
                    scheduleTimeout(timeout);
                }
            } catch (Exception e) {
                promise.setFailure(e);
            }
        }
    }

    /**
     * The deadline is elapsedRealtime plus timeout; for example, a 5000 ms timeout at time 1000
     * gives 6000. Any earlier task is cancelled and replaced, and a cancelled task does nothing
     * when it runs.
     */
    private void scheduleTimeout(long timeout) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new TimeoutTask(SystemClock.elapsedRealtime() + timeout) {
            @Override
            public void run() {
                if (!isCancelled()) {
                    completePending(new ConnectException(StringDecoder.decode("")));
                }
            }
        };
        executor.schedule(timeoutTask);
    }
}
