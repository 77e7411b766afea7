/*
 * Helpers for the network layer. One hands a task to an event executor and logs, rather than
 * throws, if the executor refuses it. The other maps a channel's state to the exception that
 * describes why the channel cannot be used.
 */
package com.netease.nimlib.executor;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.net.channel.Channel;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class TaskUtils {
    /**
     * Both exception instances are created once, and every call of getConnectionError returns one
     * of these same objects.
     */
    static final ClosedChannelException CLOSED_CHANNEL_EXCEPTION = new ClosedChannelException();
    static final NotYetConnectedException NOT_CONNECTED_EXCEPTION = new NotYetConnectedException();

    public static void executeSafely(EventExecutor eventExecutor, Runnable runnable) {
        try {
            // If the executor rejects the task, for example because it has been shut down, the
            // exception is logged at trace level and the task is dropped without ever running.
            eventExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    // null while the channel is connected
    public static Exception getConnectionError(Channel channel) {
        if (channel.getSocket().isConnected()) {
            return null;
        }
        // If the socket is not connected but the channel is open, the result is the
        // not-yet-connected exception; if the channel is closed, the result is the closed-channel
        // exception.
        return channel.isOpen() ? NOT_CONNECTED_EXCEPTION : CLOSED_CHANNEL_EXCEPTION;
    }
}
