// Stand-in for the NetEase IM SDK internals (not served): the non-blocking TCP socket under a channel.
package com.netease.nimlib.net.nio.socket;

import android.util.SparseArray;

import com.netease.nimlib.net.channel.NioChannel;
import com.netease.nimlib.net.channel.Promise;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketIo {
    private final NioChannel channel;
    private SocketChannel socket;

    public SocketIo(NioChannel channel) {
        this.channel = channel;
    }

    public void configure(SparseArray<Object> options) throws IOException {
        socket = SocketChannel.open();
        socket.configureBlocking(false);
        socket.socket().setTcpNoDelay(true);
        socket.socket().setKeepAlive(true);
    }

    public SelectionKey register(Selector selector, Object attachment) throws ClosedChannelException {
        return socket.register(selector, 0, attachment);
    }

    /** True when connected at once; else the event loop finishes the connect. */
    public boolean connect(SocketAddress remote) throws IOException {
        boolean connected = socket.connect(remote);
        if (!connected) {
            SelectionKey key = channel.getSelectionKey();
            key.interestOps(key.interestOps() | SelectionKey.OP_CONNECT);
        }
        return connected;
    }

    public void finishConnect() throws IOException {
        if (!socket.finishConnect()) {
            throw new ConnectException("not connected");
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    /** Reads what is there into the buffer, ready to be read. */
    public int read(ByteBuffer buffer) throws IOException {
        int count = socket.read(buffer);
        buffer.flip();
        return count;
    }

    public void write(ByteBuffer data, Promise promise) {
        try {
            while (data.hasRemaining()) {
                if (socket.write(data) == 0) {
                    Thread.yield();
                }
            }
            promise.setSuccess(null);
        } catch (IOException e) {
            promise.setFailure(e);
        }
    }

    /** Writes finish at once here, so nothing is left to flush. */
    public boolean isFlushing() {
        return false;
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }
}
