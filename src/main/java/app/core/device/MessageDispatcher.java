/*
 * Static helpers that post work either to the main thread or to one shared worker HandlerThread,
 * which is started in the static initializer. sendMessage wraps a Task in a Message whose what is
 * the task's id and queues it on the worker with no delay.
 */
package app.core.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

public final class MessageDispatcher {
    private static final Handler mainHandler = new Handler(
            Looper.getMainLooper());
    private static final HandlerThread workerThread = new HandlerThread(
            StringDecoder.decode(""));
    private static final Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new CallbackHandler(workerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void sendMessage(Task t) {
        if (t == null) {
            DebugLogger2.verbose(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }
        int msgId = t.getTaskId();
        Message msg = new Message();
        msg.what = msgId;
        msg.obj = t;
        workerHandler.sendMessageDelayed(msg, 0);
    }

    public static void postReplacing(Runnable runnable) {
        // Removing pending copies first keeps at most one scheduled run per Runnable instance, so
        // each call restarts the 15000 ms delay.
        workerHandler.removeCallbacks(runnable);
        workerHandler.postDelayed(runnable, 15000);
    }
}
