/*
 * Stores string values in the system settings table through a ContentResolver, only on devices
 * that pass RomInfo's loose manufacturer check. Read and write failures are printed and logged
 * with the key instead of being thrown.
 */
package app.core.device.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import com.dralefen.StringDecoder;

final class SettingsStore2 implements SettingsBackend {
    private ContentResolver resolver;

    @Override
    public final boolean init(Context context) {
        boolean result = false;
        // On a non-matching device the resolver stays unset and init returns false.
        if (RomInfo.isManufacturerMatchLoose()) {
            this.resolver = context.getContentResolver();
            result = true;
        }
        return result;
    }

    @Override
    public final void put(String key, String value) {
        try {
            Settings.System.putString(this.resolver, key, value);
        } catch (Exception exception) {
            exception.printStackTrace();
            DebugLogger2.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(key).toString());
        }
    }

    @Override
    public final String get(String key, String value) {
        String str = value;
        try {
            str = Settings.System.getString(this.resolver, key);
        } catch (Exception exception) {
            exception.printStackTrace();
            DebugLogger2.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(key).toString());
        }
        // A missing key, which Settings returns as null, and a failed read both give the caller's
        // default.
        return str != null ? str : value;
    }
}
