package app.sdk.core.common.device.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's process-wide caches: device values read once, and the store of the last event
 * payload of the app's package.
 */
public final class PrefsRegistry {
    private static final PrefsRegistry INSTANCE = new PrefsRegistry();
    private final CacheEntry entry = new CacheEntry();
    private final Store store = new Store();

    private PrefsRegistry() {
    }

    public static PrefsRegistry getInstance() {
        return INSTANCE;
    }

    public CacheEntry getEntry() {
        return entry;
    }

    public Store getStore() {
        return store;
    }

    /** The payloads the app hands over, kept per package. */
    public static final class Store {
        private SharedPreferences prefs;
        private String packageName;

        public synchronized void init(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences("sdk_event_store", Context.MODE_PRIVATE);
        }

        public synchronized void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public synchronized void saveValue(String value) {
            if (prefs != null && packageName != null) {
                prefs.edit().putString(packageName, value).apply();
            }
        }
    }
}
