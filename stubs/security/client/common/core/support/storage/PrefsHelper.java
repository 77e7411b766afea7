// Stand-in for the Alipay device-fingerprint SDK (not served): one preference value, read or written by key.
package security.client.common.core.support.storage;

import android.content.Context;

import java.util.Collections;

public class PrefsHelper {
    public static String readPref(Context context, String name, String key) {
        return GiftAdapter.readPref(context, name, key, null);
    }

    public static void writePref(Context context, String name, String key, String value) {
        GiftAdapter.writePref(context, name, Collections.singletonMap(key, value));
    }
}
