/*
 * Stores string settings in one private SharedPreferences file whose name is static, so every
 * instance reads and writes the same file. init must run before put, get or clear, because those
 * dereference prefs, which only init assigns. Writes use apply, so they reach disk asynchronously,
 * and each operation logs the key involved through DebugLogger2.
 */
package app.core.device.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;

/**
 * {@link SharedPreferences}-backed settings store.
 */
public final class PrefStore implements SettingsBackend {

  /** Preferences file name. */
  private static String prefName =
        StringDecoder.decode("");

  private static String logTag =
        StringDecoder.decode("");

  /** Resolved on {@link #init(Context)}. */
  private SharedPreferences prefs;

  @Override
  public boolean init(Context context) {
    if (prefs == null) {
      // Later calls skip this lookup, so the Context from the first call decides which preferences
      // object is kept.
      prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
    return true;
  }

  @Override
  public void put(String key, String value) {
    SharedPreferences.Editor editor = prefs.edit();
    if (editor != null) {
      editor.putString(key, value).apply();
      DebugLogger2.debug(logTag,
          new StringBuilder(StringDecoder.decode(""))
              .append(key)
              .toString());
    } else {
      DebugLogger2.info(logTag,
          new StringBuilder(StringDecoder.decode(""))
          .append(key)
          .toString());
    }
  }

  @Override
  public String get(String key, String defaultVal) {
    String val = prefs.getString(key, defaultVal);
    // Logs the key together with the returned value, which is defaultVal when the key is absent.
    DebugLogger2.debug(logTag,
          new StringBuilder(StringDecoder.decode(""))
        .append(key)
        .append(StringDecoder.decode(""))
        .append(val)
        .toString());
    return val;
  }

  /** Removes every key. */
  public void clear() {
    SharedPreferences.Editor editor = prefs.edit();
    if (editor != null) {
      editor.clear().apply();
    }
    DebugLogger2.debug(logTag,
        StringDecoder.decode(""));
  }
}
