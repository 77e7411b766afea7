/*
 * Holds the one-shot result of a channel operation: either a value or an error, with listeners
 * called on the channel's event executor. setSuccess, setFailure and cancel each mark it done and
 * notify the registered listeners. A listener added after completion is called at once.
 */
package com.netease.nimlib.net.channel;

import com.dralefen.StringDecoder;
import com.netease.nimlib.net.nio.handler.EventExecutor;
import com.netease.nimlib.executor.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class Promise {

    // Stands in for a null result so that isDone() can tell it from an unset value
    private static final NullMarker NULL_VALUE = new NullMarker(StringDecoder.decode(""));

    // Value set by cancel()
    private static final NullMarker PENDING = new NullMarker(StringDecoder.decode(""));

    private EventExecutor executor;

    private List<Listener> listeners;

    private Channel channel;

    private Object value;

    private Throwable error;

    public Promise(Channel channel) {
        this.channel = channel;
        // The executor comes from the channel's pipeline, so the pipeline must already exist;
        // NioChannel builds its pipeline before its flushPromise for this reason.
        this.executor = channel.getPipeline().getExecutor();
    }

    /**
     * Runs listeners on the executor thread: directly when already on it, otherwise by posting a
     * task to it.
     */
    private void dispatchNotify() {
        if(executor.inEventLoop()) {
            notifyListeners();
        } else {
            TaskUtils.executeSafely(executor, new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
        }
    }

    private void notifyListeners() {
        if(listeners == null) {
            return;
        }
        for(Listener listener : listeners) {
            listener.operationComplete(this);
        }
    }

    public void removeListener(Listener listener) {
        if(listeners != null) {
            synchronized (this) {
                listeners.remove(listener);
            }
        }
    }

    public boolean isSuccess() {
        // Any error, or cancellation, counts as not successful.
        return error == null && value != PENDING;
    }

    /**
     * isDone is checked both before and inside the lock. Of two racing cancels, only one sets the
     * marker and notifies.
     */
    public boolean cancel() {
        if(isDone()) {
            return false;
        }
        synchronized (this) {
            if(isDone()) {
                return false;
            }
            value = PENDING;
        }
        dispatchNotify();
        return true;
    }

    private void notifyListener(final Listener listener) {
        if(!isDone()) {
            return;
        }
        if(executor.inEventLoop()) {
            listener.operationComplete(this);
        } else {
            TaskUtils.executeSafely(executor, new Runnable() {
                @Override
                public void run() {
                    listener.operationComplete(Promise.this);
                }
            });
        }
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * A listener already in the list is ignored. A new listener on a promise that is already done
     * is notified right away through notifyListener.
     */
    public void addListener(Listener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(l)) {
            synchronized (this) {
                listeners.add(l);
            }
            notifyListener(l);
        }
    }

    public boolean isDone() {
        return value != null || error != null;
    }

    public void setSuccess(Object value) {
        // A null value is stored as NULL_VALUE so the promise still reads as done. Setting success
        // also clears any earlier error.
        this.value = value == null ? NULL_VALUE : value;
        this.error = null;
        dispatchNotify();
    }

    public void setFailure(Throwable error) {
        // Unlike setSuccess, this leaves value as it was.
        this.error = error;
        dispatchNotify();
    }

    private static final class NullMarker {

        String text;

        NullMarker(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + text;
        }
    }
}
