/*
 * Abstracts a string key-value store whose init reports whether it is usable.
 */
package app.core.device.settings;

import android.content.Context;

interface SettingsBackend {
    boolean init(Context context);

    void put(String key, String value);

    String get(String key, String defaultValue);
}
