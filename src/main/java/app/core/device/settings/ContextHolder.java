package app.core.device.settings;

import android.content.Context;

/**
 * Holds the application context of the push client and notes what happens to messages.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public void track(String event, long messageId) {
        if (context != null) {
            DebugLogger2.initialize(context, event + messageId);
        }
    }
}
