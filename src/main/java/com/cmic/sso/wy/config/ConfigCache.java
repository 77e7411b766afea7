/*
 * Keeps one process-wide copy of the authentication configuration and decides at startup whether
 * ConfigManager starts from its built-in defaults or from values rebuilt out of stored
 * preferences. The choice rests on a stored version marker: when it is missing or differs from the
 * expected value the defaults are used, and a differing marker also wipes the cached preferences.
 * It registers itself as ConfigManager's listener so a successful fetch replaces the held config,
 * and it hands out clones so callers cannot alter the shared instance.
 */
package com.cmic.sso.wy.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.PrefsHelper;

public class ConfigCache implements ConfigManager.ConfigListener {
    @SuppressLint("StaticFieldLeak")
    private static ConfigCache INSTANCE = null;
    private Context context;
    private ConfigManager manager;
    private ConfigSettings config, defaultConfig;

    private ConfigCache(Context context) {
        this.context = context;
        init();
    }

    /**
     * The context passed on the first call is the one kept; later calls ignore their argument.
     */
    public static ConfigCache getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ConfigCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigCache(context);
                }
            }
        }
        return INSTANCE;
    }

    private void init() {
        // Reads the marker that ConfigManager writes after a successful fetch; the empty default
        // means no fetch has ever succeeded.
        String versionNum = PrefsHelper.getString2(StringDecoder.decode(""), "");
        if (TextUtils.isEmpty(versionNum)
                || !StringDecoder.decode("").equals(versionNum)) {
            // ConfigManager builds its instance only on its first getInstance call, so this flag
            // matters only if none exists yet.
            manager = ConfigManager.getInstance(true);
            config = manager.getDefaultConfig();
            // a stored value that does not match means the cached config is stale
            if (!TextUtils.isEmpty(versionNum)) {
                clearCache();
            }
        }
        else {
            manager = ConfigManager.getInstance(false);
            config = manager.getConfig();
        }
        manager.setListener(this);
        defaultConfig = manager.getDefaultConfig();
    }

    /**
     * If cloning fails, the shared default instance itself is returned rather than a copy.
     */
    public ConfigSettings getConfig() {
        try {
            return config.clone();
        } catch (CloneNotSupportedException e) {
            return defaultConfig;
        }
    }

    @Override
    public void onConfigChanged(final ConfigSettings oldConfig) {
        config = oldConfig;
    }

    /**
     * Whether a network fetch actually happens is decided inside ConfigManager.load.
     */
    public void load(AuthParams params) {
        manager.load(context, params);
    }

    private void clearCache() {
        DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        manager.clearCache();
    }
}
