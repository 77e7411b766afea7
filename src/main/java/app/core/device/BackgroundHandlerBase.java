/*
 * Runs subclass message handling on a private low-priority background thread. Each instance starts
 * its own HandlerThread in the constructor, and dispatchMessage passes messages to a WorkerHandler
 * bound to that thread's looper, which calls the abstract processMessage. Messages are therefore
 * handled one at a time, in send order, on that thread rather than on the caller's.
 */
package app.core.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

public abstract class BackgroundHandlerBase {
    protected Handler handler;
    protected Context context;
    private final Object lock = new Object();

    public BackgroundHandlerBase() {
        // The thread is named after the concrete subclass and must be started before getLooper is
        // called on it.
        HandlerThread t = new HandlerThread(getClass().getSimpleName(),
                Thread.MIN_PRIORITY);
        t.start();
        this.handler = new WorkerHandler(t.getLooper());
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public abstract void processMessage(Message message);

    public final void dispatchMessage(Message msg) {
        synchronized (this.lock) {
            // If handler is null, the message is dropped and only a log entry is written, with the
            // message's what and the calling thread's id.
            if (this.handler == null) {
                DebugLogger2.error(getClass().getSimpleName(),
                        new StringBuilder(StringDecoder.decode("")).append(msg.what).toString() + StringDecoder.decode("") + Thread.currentThread().getId() + StringDecoder.decode(""));
            } else {
                this.handler.sendMessage(msg);
            }
        }
    }

    final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            BackgroundHandlerBase.this.processMessage(message);
        }
    }
}
