/*
 * Logs a warning with a stack trace when a caller runs on the main thread while debug logging is
 * enabled.
 */
package app.core.device.settings;

import android.os.Looper;
import android.util.Log;
import com.dralefen.StringDecoder;

public final class MainThreadLogger {
    public static void warnOnMainThread(String logMessage) {
        if (DebugLogger2.isDebugEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            // A new Throwable captures the current call stack, so the log shows which caller ran
            // on the main thread.
            Log.w(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(logMessage).append(StringDecoder.decode("")).toString(), new Throwable());
        }
    }
}
