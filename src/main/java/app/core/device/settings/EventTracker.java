/*
 * Provides one lazily created, process-wide PreferenceStore that DailyQuota uses for its counters;
 * init binds it to a Context once.
 */
package app.core.device.settings;

import android.content.Context;
import com.dralefen.StringDecoder;

public final class EventTracker extends PreferenceStore {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        EventTracker eventTracker;
        synchronized (EventTracker.class) {
            if (instance == null) {
                instance = new EventTracker();
            }
            eventTracker = instance;
        }
        return eventTracker;
    }

    public final void init(Context context) {
        // Only the first call with a non-null context binds the store, and later calls with
        // another context do nothing.
        if (this.context == null) {
            this.context = context;
            init(context, StringDecoder.decode(""));
        }
    }
}
