package com.tencent.liteav.basic.config;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    long expireTime = 0;

    private ConfigData config = new ConfigData();

    // Loads the built-in config; falls back to defaults if it cannot be parsed.
    private void loadConfig() {
        try {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject jsonObject = new JSONObject(StringDecoder.decode(""));

            ConfigData newConfig = parseConfig(jsonObject);

            if (newConfig != null) {
                config = newConfig;
            }
        } catch (JSONException e) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
            config = new ConfigData();
        }
    }

    private static class ConfigData {
        private int version = 2;

        private String configJson = "";

        private int codecType = 0;

        private int failCount = 0;

        private int errorCount = 0;

        private int[] levels = null;

        private int index = 0;

        private String fallbackHost = "";

        private int bitrateHigh = 60;

        private int bitrateMid = 70;

        private int bitrateLow = 80;

        private int minThreshold = 50;

        private int retryLimit = 10;

        private int enabledFlag = 0;

        private JSONObject extra = new JSONObject();

        private int lastIndex = -1;

        private int disabled = 0;
    }
}
