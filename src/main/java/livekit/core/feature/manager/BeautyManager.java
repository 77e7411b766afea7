/*
 * Reads and writes beauty settings in the "beauty_settings" preferences, opened afresh from the
 * given context on each call. The on/off flag, one float per BeautyOption, and the filter's name
 * and model each sit under their own key.
 */
package livekit.core.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldetec.agora.bean.BeautyFilterItem;

import livekit.core.feature.option.BeautyOption;

/**
 * Keeps the anchor's beauty settings (on/off, each level, the filter) between sessions.
 */
public final class BeautyManager {
    private static final String PREFS = "beauty_settings";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_FILTER_NAME = "filter_name";
    private static final String KEY_FILTER_MODEL = "filter_model";

    private BeautyManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isBeautyEnabled(Context context) {
        // On until switched off.
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setBeautyEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static float getBeautyLevel(Context context, BeautyOption option) {
        // Keyed by the constant's name, so renaming an option loses its saved level; an unset
        // level falls back to the option's default, e.g. SMOOTHNESS 0.5.
        return prefs(context).getFloat(option.name(), option.getDefaultLevel());
    }

    public static void setBeautyLevel(Context context, BeautyOption option, float level) {
        // Clamped to 0..1, so 1.3 is saved as 1 and -0.2 as 0.
        prefs(context).edit().putFloat(option.name(), Math.max(0f, Math.min(1f, level))).apply();
    }

    public static BeautyFilterItem getBeautyFilter(Context context) {
        String name = prefs(context).getString(KEY_FILTER_NAME, null);
        // No saved name means no filter; the model may still be null.
        return name == null ? null : new BeautyFilterItem(name, prefs(context).getString(KEY_FILTER_MODEL, null));
    }

    public static void setBeautyFilter(Context context, BeautyFilterItem filter) {
        // Both keys go in one edit so they change together; filter must not be null.
        prefs(context).edit().putString(KEY_FILTER_NAME, filter.getName()).putString(KEY_FILTER_MODEL, filter.getModel()).apply();
    }
}
