// Stand-in for the Alipay device-fingerprint SDK (not served): its preference files, read by key and written a map at a time.
package security.client.common.core.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class GiftAdapter {
    public static String readPref(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void writePref(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
