package app.core.device.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings stores the push client keeps shared values in: the system settings where the ROM
 * allows it, a file on external storage and the app's own preferences. Values go to each store
 * that could be opened and are read from the first that holds them.
 */
public final class ProviderChain {
    private static volatile ProviderChain instance;
    private final List<SettingsBackend> backends = new ArrayList<>();

    private ProviderChain(Context context) {
        SettingsBackend[] all = {new SettingsStore2(), new SettingsStore(), new PrefStore()};
        for (SettingsBackend backend : all) {
            try {
                if (backend.init(context)) {
                    backends.add(backend);
                }
            } catch (Exception e) {
                DebugLogger2.errorWithCause(ProviderChain.class.getSimpleName(), backend.getClass().getSimpleName(), e);
            }
        }
    }

    public static ProviderChain getInstance(Context context) {
        if (instance == null) {
            synchronized (ProviderChain.class) {
                if (instance == null) {
                    instance = new ProviderChain(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        for (SettingsBackend backend : backends) {
            backend.put(key, value);
        }
    }

    public String get(String key, String defaultValue) {
        for (SettingsBackend backend : backends) {
            String value = backend.get(key, null);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }
}
