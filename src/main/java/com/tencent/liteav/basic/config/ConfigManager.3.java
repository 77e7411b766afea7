package com.tencent.liteav.basic.config;

import com.dralefen.StringDecoder;
import org.json.JSONObject;

public class ConfigManager {

    protected static ConfigManager instance = null;

    private ConfigData config = new ConfigData();

    private static class ConfigData {

        private int     version          = 2;
        private String  configJson       = "";
        private int     codecType        = 0;
        private int     failCount        = 0;
        private int     errorCount       = 0;
        private int[]   levels           = null;
        private int     index            = 0;
        private String  fallbackHost     = "";
        private int     bitrateHigh      = 60;
        private int     bitrateMid       = 70;
        private int     bitrateLow       = 80;
        private int     minThreshold     = 50;
        private int     retryLimit       = 10;
        private int     enabledFlag      = 0;
        private JSONObject extra         = new JSONObject();
        private int     lastIndex        = -1;
        private int     disabled          = 0;
    }

    public String getConfigJson() {
        refreshConfig();
        // Fall back to the built-in default when nothing has been loaded yet
        if (config.configJson.isEmpty()) {
            loadConfig(StringDecoder.decode(""),
                    config);
        }
        return config.configJson;
    }

}
