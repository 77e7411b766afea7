package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    protected static ConfigManager instance;
    private static Context appContext;
    protected String cacheDir;
    SharedPreferences.Editor editor;
    String deviceInfo = "";
    long expireTime = 0;
    private boolean disabled = false;
    private boolean enabled = false;
    private ConfigData config = new ConfigData();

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

    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            File externalFilesDir = appContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                cacheDir = externalFilesDir.getAbsolutePath() + StringDecoder.decode("");
            }
        }
    }

    public long getLongValue(String key1, String key2) {
        refreshConfig();
        long value = findLong(TXCCommonUtil.getAppID(), key1, key2);
        if (value == -1) {
            value = findLong(StringDecoder.decode(""), key1, key2);
        }
        return value;
    }

    private long findLong(String appId, String key1, String key2) {
        long l = -1;
        if (!TextUtils.isEmpty(appId) && config.extra != null) {
            JSONObject appConfig = config.extra.optJSONObject(appId);
            if (appConfig != null) {
                JSONObject key1Config = appConfig.optJSONObject(key1);
                if (key1Config != null) {
                    l = key1Config.optLong(key2, -1);
                }
            }
        }
        return l;
    }

    private void parseDeviceModel(JSONObject config, ConfigData data) throws JSONException {
        if (config.has(StringDecoder.decode(""))) {
            JSONObject deviceModelJson = config.getJSONObject(StringDecoder.decode(""));
            if (deviceModelJson.has(StringDecoder.decode(""))) {
                JSONArray array = deviceModelJson.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject deviceObj = array.getJSONObject(i);
                    if (deviceObj != null && 
                        deviceObj.getString(StringDecoder.decode("")).equals(android.os.Build.MODEL)) {
                        data.configJson = deviceObj.getString(StringDecoder.decode(""));
                        TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + data.configJson);
                        return;
                    }
                }
            }
        }
    }

    public boolean matchesRule(String deviceInfo) {
        refreshConfig();
        
        if (config.extra == null) {
            return false;
        }
        
        JSONObject ruleConfig = config.extra.optJSONObject(StringDecoder.decode(""));
        if (ruleConfig == null) {
            return false;
        }
        
        JSONObject modeRule = ruleConfig.optJSONObject(StringDecoder.decode(""));
        if (modeRule == null) {
            return false;
        }
        
        JSONArray rules = modeRule.optJSONArray(StringDecoder.decode(""));
        if (rules == null) {
            return false;
        }
        
        for (int i = 0; i < rules.length(); i++) {
            try {
                if (deviceInfo.contains(rules.getString(i))) {
                    return true;
                }
            } catch (Exception e) {
                // ignore individual rule parsing errors
            }
        }
        
        return false;
    }

    private void saveToPrefs(ConfigData data) {
        if (editor == null && appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            if (prefs != null) {
                editor = prefs.edit();
            }
        }
        
        if (editor == null) {
            return;
        }
        
        editor.putLong(StringDecoder.decode(""), expireTime);
        editor.putInt(StringDecoder.decode(""), data.version);
        editor.putInt(StringDecoder.decode(""), data.codecType);
        editor.putInt(StringDecoder.decode(""), data.enabledFlag);
        editor.putInt(StringDecoder.decode(""), data.bitrateHigh);
        editor.putInt(StringDecoder.decode(""), data.bitrateMid);
        editor.putInt(StringDecoder.decode(""), data.bitrateLow);
        editor.putInt(StringDecoder.decode(""), data.minThreshold);
        editor.putInt(StringDecoder.decode(""), data.retryLimit);
        editor.putInt(StringDecoder.decode(""), data.disabled);
        editor.putString(StringDecoder.decode(""), data.configJson);
        
        if (data.extra != null) {
            editor.putString(StringDecoder.decode(""), data.extra.toString());
        }
        
        String levelsStr = StringDecoder.decode("");
        if (data.levels != null) {
            levelsStr = "" + data.levels[0];
            for (int i = 1; i < data.levels.length; i++) {
                levelsStr = levelsStr + StringDecoder.decode("") + data.levels[i];
            }
        }
        
        if (data.fallbackHost == null) {
            data.fallbackHost = "";
        }
        
        String combined = data.failCount + StringDecoder.decode("") + data.errorCount + 
                StringDecoder.decode("") + levelsStr + StringDecoder.decode("") + 
                data.index + StringDecoder.decode("") + data.fallbackHost;
        editor.putString(StringDecoder.decode(""), combined);
        editor.commit();
    }

    private synchronized void setLoading(boolean value) {
        this.disabled = value;
    }

    private synchronized void setExpireDays(int days) {
        int validDays = (days < 1) ? 1 : days;
        expireTime = System.currentTimeMillis() + (long) validDays * 24 * 60 * 60 * 1000;
    }

    private static String readZipText(File file) throws IOException {
        synchronized (ConfigManager.class) {
            ZipFile zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                
                InputStream inputStream = zipFile.getInputStream(entry);
                byte[] buffer = new byte[1048576];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                inputStream.close();
                zipFile.close();
                return out.toString();
            }
            
            zipFile.close();
            return "";
        }
    }

    private void parseSettings(JSONObject config, ConfigData data) throws JSONException {
        data.failCount = 0;
        data.errorCount = 0;
        String levelsStr = null;
        data.levels = null;
        data.index = 0;
        data.fallbackHost = "";
        
        if (config.has(StringDecoder.decode(""))) {
            JSONObject settings = config.getJSONObject(StringDecoder.decode(""));
            if (settings.has(StringDecoder.decode(""))) {
                JSONArray manufacturerArray = settings.getJSONArray(StringDecoder.decode(""));
                
                for (int i = 0; i < manufacturerArray.length(); i++) {
                    JSONObject manufacturer = manufacturerArray.getJSONObject(i);
                    if (manufacturer == null || 
                        !manufacturer.getString(StringDecoder.decode("")).equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                        continue;
                    }
                    
                    boolean inList = false;
                    JSONArray includeModels = manufacturer.optJSONArray(StringDecoder.decode(""));
                    if (includeModels != null) {
                        for (int j = 0; j < includeModels.length(); j++) {
                            JSONObject modelObj = includeModels.optJSONObject(j);
                            if (modelObj != null) {
                                String modelName = modelObj.optString(StringDecoder.decode(""));
                                if (modelName != null && android.os.Build.MODEL.equals(modelName)) {
                                    inList = true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    boolean inBlacklist = false;
                    JSONArray excludeModels = manufacturer.optJSONArray(StringDecoder.decode(""));
                    if (excludeModels != null) {
                        for (int j = 0; j < excludeModels.length(); j++) {
                            JSONObject modelObj = excludeModels.optJSONObject(j);
                            if (modelObj != null) {
                                String modelName = modelObj.optString(StringDecoder.decode(""));
                                if (modelName != null && android.os.Build.MODEL.equals(modelName)) {
                                    inBlacklist = true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (inList) {
                        try {
                            data.failCount = manufacturer.optInt(StringDecoder.decode(""), 0);
                            data.errorCount = manufacturer.optInt(StringDecoder.decode(""), 0);
                            levelsStr = manufacturer.optString(StringDecoder.decode(""), "");
                            
                            if (!levelsStr.isEmpty()) {
                                String[] parts = levelsStr.split(StringDecoder.decode(""));
                                data.levels = new int[parts.length];
                                for (int k = 0; k < parts.length; k++) {
                                    data.levels[k] = Integer.valueOf(parts[k].trim());
                                }
                            }
                            
                            data.index = manufacturer.optInt(StringDecoder.decode(""), 0);
                            data.fallbackHost = manufacturer.optString(StringDecoder.decode(""), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        }
                    }
                    if (inBlacklist) {
                        data.failCount = 0;
                        data.errorCount = 0;
                        data.levels = null;
                        data.index = 0;
                        data.fallbackHost = "";
                    }
                }
            }
        }
        
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + data.failCount + StringDecoder.decode("") + 
                data.errorCount + StringDecoder.decode("") + levelsStr + StringDecoder.decode("") + 
                data.index + StringDecoder.decode("") + data.fallbackHost + StringDecoder.decode("") + 
                android.os.Build.MODEL + StringDecoder.decode("") + android.os.Build.MANUFACTURER + 
                StringDecoder.decode("") + android.os.Build.BOARD);
    }

    private void parseJsonModel(String jsonString, ConfigData data) {
        try {
            JSONObject config = new JSONObject(jsonString);
            if (config.has(StringDecoder.decode(""))) {
                JSONArray array = config.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject deviceObj = array.getJSONObject(i);
                    if (deviceObj != null && 
                        deviceObj.getString(StringDecoder.decode("")).equals(android.os.Build.MODEL)) {
                        data.configJson = deviceObj.getString(StringDecoder.decode(""));
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    private ConfigData parseConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        
        ConfigData data = new ConfigData();
        try {
            parseCodecMode(json, data);
            parseLevel(json, data);
            parseThresholds(json, data);
            parseSettings(json, data);
            parseDeviceModel(json, data);
            parseModelRule(json, data);
            parseBlacklist(json, data);
            parseExtraConfig(json, data);
            parseDisabled(json, data);
        } catch (JSONException e) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            return null;
        }
        return data;
    }

}
