package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Parsed device configuration values.
     */
    private static class ConfigData {
        private int      version        = 2;
        private String   configJson      = "";
        private int      codecType       = 0;
        private int      failCount       = 0;
        private int      errorCount      = 0;
        private int[]    levels          = null;
        private int      index           = 0;
        private String   fallbackHost    = "";
        private int      bitrateHigh     = 60;
        private int      bitrateMid      = 70;
        private int      bitrateLow      = 80;
        private int      minThreshold    = 50;
        private int      retryLimit      = 10;
        private int      enabledFlag     = 0;
        private JSONObject extra         = new JSONObject();
        private int      lastIndex       = -1;
        private int      disabled        = 0;
    }

    // ------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------

    protected static ConfigManager instance;
    private static Context appContext;
    String deviceInfo = "";
    SharedPreferences.Editor editor;
    long updateTime = 0L;
    private boolean loading = false;
    private boolean enabled = false;
    private ConfigData config = new ConfigData();

    public int getVersion() {
        refreshConfig();
        return config.version;
    }

    public int getEnabledFlag() {
        refreshConfig();
        return config.enabledFlag;
    }

    public void updateIfNeeded() {
        if (isRefreshDue()) {
            setLoading(true);
            new Thread() {
                @Override
                public void run() {
                    ConfigManager.this.fetchFromServer();
                }
            }.start();
        }
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------
    // Parse: model rule
    // ------------------------------------------------------------------

    private void parseModelRule(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (!section.has(StringDecoder.decode(""))) return;
        JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry == null) continue;
            String mfgKey = entry.getString(StringDecoder.decode(""));
            String modelKey = entry.getString(StringDecoder.decode(""));
            if (mfgKey.equals(Build.MANUFACTURER) && modelKey.equals(Build.MODEL)) {
                config.lastIndex = Integer.parseInt(entry.getString(StringDecoder.decode("")));
                TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.lastIndex);
                break;
            }
        }
    }

    // ------------------------------------------------------------------
    // Parse: bitrate thresholds
    // ------------------------------------------------------------------

    private void parseThresholds(JSONObject json, ConfigData config) throws JSONException {
        config.bitrateHigh  = 60;
        config.bitrateMid   = 70;
        config.bitrateLow   = 80;
        config.minThreshold = 50;
        config.retryLimit   = 10;

        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (!section.has(StringDecoder.decode(""))) return;
        JSONObject section2 = section.getJSONObject(StringDecoder.decode(""));

        if (section2.has(StringDecoder.decode(""))) {
            config.bitrateHigh = section2.getInt(StringDecoder.decode(""));
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.bitrateHigh);
        }
        if (section2.has(StringDecoder.decode(""))) {
            config.bitrateMid = section2.getInt(StringDecoder.decode(""));
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.bitrateMid);
        }
        if (section2.has(StringDecoder.decode(""))) {
            config.bitrateLow = section2.getInt(StringDecoder.decode(""));
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.bitrateLow);
        }
        if (section2.has(StringDecoder.decode(""))) {
            config.minThreshold = section2.getInt(StringDecoder.decode(""));
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.minThreshold);
        }
        if (section2.has(StringDecoder.decode(""))) {
            config.retryLimit = section2.getInt(StringDecoder.decode(""));
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.retryLimit);
        }
    }

    // ------------------------------------------------------------------
    // Parse: codec mode
    // ------------------------------------------------------------------

    private void parseCodecMode(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        int minApiLevel = section.has(StringDecoder.decode(""))
                ? section.getInt(StringDecoder.decode("")) : 16;
        if (Build.VERSION.SDK_INT >= minApiLevel) {
            JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String mfgKey = entry.getString(StringDecoder.decode(""));
                String modelKey = entry.getString(StringDecoder.decode(""));
                if (mfgKey.equalsIgnoreCase(Build.MANUFACTURER) && modelKey.equalsIgnoreCase(Build.MODEL)) {
                    if (entry.has(StringDecoder.decode(""))) {
                        config.version = 1;
                        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.version);
                    } else {
                        config.version = 0;
                        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.version);
                    }
                    break;
                }
            }
        } else {
            config.version = 0;
        }
    }

    // ------------------------------------------------------------------
    // Parse: global disable check
    // ------------------------------------------------------------------

    private void parseDisabled(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (section == null) return;

        // Check global enabled flag
        if (section.has(StringDecoder.decode(""))) {
            int enabled = section.getInt(StringDecoder.decode(""));
            if (enabled == 1) {
                config.disabled = 1;
                return;
            }
        }

        // Parse blacklist array
        if (section.has(StringDecoder.decode(""))) {
            JSONObject subSection = section.getJSONObject(StringDecoder.decode(""));
            if (subSection == null) return;
            JSONArray list = subSection.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (entry.has(StringDecoder.decode(""))
                        && entry.has(StringDecoder.decode(""))) {
                    String mfg = entry.getString(StringDecoder.decode(""));
                    String model = entry.getString(StringDecoder.decode(""));
                    if (mfg.equalsIgnoreCase(Build.MANUFACTURER) && model.equalsIgnoreCase(Build.MODEL)) {
                        config.disabled = 1;
                        return;
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Parse: extra config blob
    // ------------------------------------------------------------------

    private void parseExtraConfig(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.optJSONObject(StringDecoder.decode(""));
        if (section != null) {
            config.extra = section;
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(config.extra));
        }
    }

    // ------------------------------------------------------------------
    // Config enablement state
    // ------------------------------------------------------------------

    private synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    // ------------------------------------------------------------------
    // Parse: codec defaults level
    // ------------------------------------------------------------------

    private void parseLevel(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getString(StringDecoder.decode("")).equalsIgnoreCase(Build.MANUFACTURER)
                    && entry.getString(StringDecoder.decode("")).equalsIgnoreCase(Build.MODEL)) {
                config.codecType = entry.getInt(StringDecoder.decode(""));
                TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + config.codecType);
                break;
            }
        }
        // Send a broadcast when an application context is available.
        if (appContext != null) {
            Intent intent = new Intent(StringDecoder.decode(""));
            appContext.sendBroadcast(intent);
        }
    }

    // ------------------------------------------------------------------
    // Parse and apply a raw JSON config
    // ------------------------------------------------------------------

    private void loadConfig(String rawJson) {
        setLoading(false);
        try {
            JSONObject json = new JSONObject(rawJson);

            setExpireDays(json.has(StringDecoder.decode(""))
                    ? json.getInt(StringDecoder.decode("")) : 1);

            ConfigData config = parseConfig(json);
            if (config != null) {
                this.config = config;
                saveToPrefs(config);
            }
        } catch (JSONException e) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    // ------------------------------------------------------------------
    // Parse: blacklist check
    // ------------------------------------------------------------------

    private void parseBlacklist(JSONObject json, ConfigData config) throws JSONException {
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getString(StringDecoder.decode("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                config.enabledFlag = 1;
                break;
            }
        }
    }

}
