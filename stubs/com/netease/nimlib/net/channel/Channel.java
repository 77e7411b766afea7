// Stand-in for the NetEase IM SDK internals (not served): a socket channel of the link with its handler pipeline.
package com.netease.nimlib.net.channel;

import android.util.SparseArray;

import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.net.nio.socket.SocketIo;

import java.nio.channels.SelectionKey;

public interface Channel {
    SocketIo getSocket();

    EventExecutor getExecutor();

    boolean isOpen();

    void close();

    SelectionKey getSelectionKey();

    Pipeline getPipeline();

    void open(SparseArray<Object> options) throws Exception;

    Promise write(Object message);

    void doClose(Promise promise);
}
