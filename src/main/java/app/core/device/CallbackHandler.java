/*
 * Runs a Task carried as Message.obj on the looper passed to the constructor, logging the task
 * first; a message whose obj is anything else, or null, is dropped without effect.
 */
package app.core.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

final class CallbackHandler
        extends Handler {
    CallbackHandler(Looper paramLooper) {
        super(paramLooper);
    }

    @Override
    public void handleMessage(Message paramMessage) {
        Object localObject = paramMessage.obj;
        if ((localObject instanceof Task)) {
            Task task = (Task) localObject;
            DebugLogger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + task);
            task.run();
        }
    }
}
