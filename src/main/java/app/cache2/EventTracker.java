/*
 * Lazily created singleton that, once given a Context, sets up the shared preference store and
 * IdManager, then saves or clears payloads through them. sendEvent and track only log a warning
 * and return until init has run, and init keeps only the first Context.
 */
package app.cache2;

import android.content.Context;

import app.identity.IdManager;
import app.log.Log2;
import app.sdk.core.common.device.storage.cache.PrefsRegistry;
import app.prefs.PrefsStore;
import app.util.Validator;
import com.dralefen.StringDecoder;

public final class EventTracker {
    private static final Object lock = new Object();
    private static EventTracker instance = null;
    static {
        String[] wordsHidden = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    }
    private Context context;

    private EventTracker() {
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void sendEvent(String payloadEncoded) {
        Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
        if (context == null) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // The value saved is whatever Validator.validOrDefault returns for the incoming payload,
        // with the app package name passed as one argument.
        String payload = Validator.validOrDefault(StringDecoder.decode(""), payloadEncoded, StringDecoder.decode(""), context.getPackageName());
        PrefsRegistry.getInstance().getStore().saveValue(payload);
    }

    public void init(Context context) {
        // The static lock guards the context check so only the first caller stores its Context;
        // the store and IdManager setup below runs outside the lock, after the context is set.
        synchronized (lock) {
            if (this.context != null) {
                Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            this.context = context;
        }
        PrefsRegistry.getInstance().getStore().init(context);
        PrefsRegistry.getInstance().getStore().setPackageName(context.getPackageName());
        IdManager.getInstance().init(context);
    }

    public void track(String payloadEncoded) {
        if (context == null) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        Log2.i(StringDecoder.decode(""), StringDecoder.decode(""));
        PrefsStore.clearAllPrefs(context, payloadEncoded);
    }
}
