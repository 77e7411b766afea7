/*
 * Drives a non-blocking socket that owns a Pipeline, a SocketIo and the SelectionKey from
 * registering with the executor's selector. open configures the socket and registers it. read
 * pulls data into 1024-byte buffers and fires each one through the pipeline's inbound handlers.
 * write and close are handed to the pipeline, which runs them on the executor. Closing ends in
 * doClose, reached through HeadContext, which closes the socket, completes flushPromise, tells
 * handlers when a connection was lost, and cancels the key.
 */
package com.netease.nimlib.net.channel;

import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.net.nio.socket.SocketIo;
import com.netease.nimlib.executor.TaskUtils;
import com.netease.nimlib.push.net.probe.NetProbe;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

public class NioChannel implements Channel {

    private Pipeline pipeline;

    /**
     * Completed by the first doClose that actually closes the socket. Once it is done, further
     * doClose calls return at once.
     */
    private Promise flushPromise;

    private SocketIo socket;

    /**
     * Volatile so that a key stored on one thread is visible to getSelectionKey callers on
     * another.
     */
    private volatile SelectionKey selectionKey;

    public NioChannel(EventExecutor executor) {
        pipeline = new Pipeline(this, executor);
        socket = new SocketIo(this);
        this.flushPromise = new Promise(this);
    }

    /**
     * A CancelledKeyException can come from a key that was cancelled but not yet removed by a
     * selection. One selectNow flushes such keys and the loop tries once more; a second failure is
     * rethrown.
     */
    private void register() throws IOException {
        boolean selected = false;
        for (;;) {
            try {
                selectionKey = getSocket().register(getExecutor().selector(), this);
                return;
            } catch (CancelledKeyException e) {
                if (!selected) {
                    // Retry once after forcing a select on the selector
                    getExecutor().selectNow();
                    selected = true;
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public SocketIo getSocket() {
        return socket;
    }

    @Override
    public EventExecutor getExecutor() {
        return pipeline.getExecutor();
    }

    @Override
    public boolean isOpen() {
        return getSocket().isOpen();
    }

    @Override
    public void close() {
        // Does not close the socket directly: it starts a close at the tail of the pipeline, which
        // travels to HeadContext and then to doClose.
        pipeline.start();
    }

    @Override
    public SelectionKey getSelectionKey() {
        return selectionKey;
    }

    public void read() {
        boolean close = false;
        try {
            int readLoop = 0;
            do {
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                int numRead = getSocket().read(buffer);
                // Zero bytes ends the loop without closing. A negative count means end of stream
                // and marks the channel to be closed after read-complete has been signalled.
                if(numRead <= 0) {
                    NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + numRead);
                    if(numRead < 0) {
                        close = true;
                    }
                    break;
                }
                NetProbe.instance().submit(numRead, buffer);
                pipeline.fireRead(buffer);
                // A short read means the socket is drained. The counter only grows on full
                // 1024-byte reads, so one call reads at most 16 × 1024 = 16384 bytes before
                // returning.
                if(numRead < 1024 ||
                        ++readLoop >= 16) {
                    break;
                }
            }while (true);
            // Read-complete is signalled once per call, after every buffer of this batch has been
            // fired.
            pipeline.flushPending();
            if(close && isOpen()) {
                close();
            }
        } catch (Throwable t) {
            // The close flag is passed on so that an end of stream seen before the failure still
            // closes the channel.
            handleError(t, close);
        }
    }

    @Override
    public Pipeline getPipeline() {
        return pipeline;
    }

    @Override
    public void open(SparseArray<Object> options) throws Exception {
        getSocket().configure(options);
        register();
    }

    @Override
    public Promise write(Object message) {
        return pipeline.write(message);
    }

    /**
     * Read-complete is still signalled before the error reaches the handlers. The channel is then
     * closed only for an IOException or an end of stream already seen; other errors leave it open.
     */
    private void handleError(Throwable t, boolean close) {
        pipeline.flushPending();
        pipeline.exceptionCaught(t);
        if(isOpen()) {
            if (close || t instanceof IOException) {
                close();
            }
        }
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
    }

    @Override
    public void doClose(Promise promise) {
        // While the socket is still flushing, a fresh close() is posted to the executor. That
        // close passes through the pipeline and back here, so it repeats until flushing has ended.
        if (getSocket().isFlushing()) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });

        } else {
            if (flushPromise.isDone()) {
                return;
            }
            // Records the connection state before closing. Handlers get channelInactive only if
            // the socket was connected before the close and is not connected after it.
            boolean enableWrite = getSocket().isConnected();
            try {
                getSocket().close();

                flushPromise.setSuccess(null);
            } catch (final Throwable t) {
                // When the close fails, the promise fails with that error. Handler notification
                // and key cancellation still run in the finally block, and then the method
                // returns.
                try {
                    flushPromise.setFailure(t);
                } finally {
                    if (enableWrite && !getSocket().isConnected()) {
                        TaskUtils.executeSafely(getExecutor(), new Runnable() {
                            @Override
                            public void run() {
                                pipeline.closeHandlers();
                            }
                        });
                    }
                    // de-register from selector
                    selectionKey.cancel();
                }
                return;
            }

            if (enableWrite && !getSocket().isConnected()) {
                TaskUtils.executeSafely(getExecutor(), new Runnable() {
                    @Override
                    public void run() {
                        pipeline.closeHandlers();
                    }
                });
            }
            // de-register from selector
            selectionKey.cancel();
        }
    }
}
