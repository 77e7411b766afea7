/*
 * Keeps one process-wide set of device-specific media settings, loaded lazily on first query and
 * refreshed in the background. The first getter call goes through refreshConfig, which fills a
 * ConfigData from SharedPreferences, or from a built-in JSON document when nothing usable is
 * stored. Once expireTime has passed, updateIfNeeded starts a thread that downloads an
 * RSA-encrypted zip, unpacks its first file and hands the JSON to loadConfig(String). That JSON
 * goes through parseConfig, whose parse helpers match Build.MANUFACTURER and MODEL against lists
 * and fill separate fields of a fresh ConfigData; the result replaces config and is written back
 * to the preferences. init should be called first: without appContext, stored settings are not
 * read, nothing is saved and no download file can be written.
 */
package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云视频配置类，使用单例模式
 */
public class ConfigManager {
    /**
     * Created lazily by getInstance under the class lock.
     */
    protected static ConfigManager instance;
    /**
     * Directory for the downloaded file. init sets it from the external files directory and leaves
     * it null when that directory is unavailable, in which case fetchFromServer writes nothing.
     */
    protected String cacheDir;
    /**
     * Application context stored once by init. It is static, so the first context passed is the
     * one kept.
     */
    private static Context appContext;
    /**
     * Despite its name, this is the download-in-flight flag. setLoading writes it, and
     * isRefreshDue refuses to start another fetch while it is true.
     */
    private boolean disabled = false;
    /**
     * Becomes true on the first initConfig call, so the stored or built-in settings are loaded
     * only once per instance.
     */
    private boolean enabled = false;

    /**
     * The current settings. Both loadConfig methods replace it as a whole after a successful
     * parse; getConfigJson is the one place that writes into it in place.
     */
    private ConfigData config = new ConfigData();
    /**
     * Opened by loadFromPrefs. The editor is created there or lazily by saveToPrefs, and
     * fetchFromServer also puts a value into it before saveToPrefs commits.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Opaque token sent as a request header on each download when it is non-empty, and replaced by
     * a response header on HTTP 200. It is loaded from and saved to the preferences.
     */
    String deviceInfo = "";
    /**
     * Epoch millis after which isRefreshDue allows a new download. It starts at 0, so the first
     * check after a built-in load is due at once.
     */
    long expireTime = 0;
    long updateTime = 0L;
    private boolean loading = false;

    /**
     * Lazy entry point used by the public getters: it first makes sure settings are loaded, then
     * starts a background refresh if expireTime has passed. The getter then reads the current
     * config without waiting for that refresh.
     */
    private void refreshConfig()
    {
        initConfig();
        updateIfNeeded();

    }

    /**
     * True until initConfig has run once.
     */
    private synchronized boolean isPending() {
        return !this.enabled;
    }

    /**
     * Synchronized so that concurrent first calls load only once. setEnabled runs before loading,
     * so a failed prefs read falls back to the built-in JSON instead of retrying on the next call.
     */
    private synchronized void initConfig() {
        if (isPending()) {
            setEnabled(true);
            // A stored copy wins; the built-in JSON is parsed only when that copy is absent or
            // unreadable.
            if (!loadFromPrefs()) {
                loadConfig();
            }
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + config.failCount + StringDecoder.decode("") + config.errorCount + StringDecoder.decode("") + config.index + StringDecoder.decode("") + config.fallbackHost + StringDecoder.decode("") + Build.MODEL + StringDecoder.decode("") + Build.MANUFACTURER + StringDecoder.decode("") + Build.BOARD);
        }
    }

    /**
     * A fetch is due when no download is in flight and the expiry time has been reached. For
     * example, an expireTime of 0, which is never set, is due as soon as no download is running.
     */
    private synchronized boolean isRefreshDue() {
        return !this.disabled && this.expireTime <= System.currentTimeMillis();
    }

    /**
     * Runs on the worker thread started by updateIfNeeded. On HTTP 200 it reads the whole body,
     * RSA-decrypts it with the key from TXCCommonUtil.getConfigCenterKey, and writes the plaintext
     * as a zip in cacheDir. It then reads the zip's first file and applies it through
     * loadConfig(String), which clears the loading flag and sets a new expiry. On 304 only the
     * flag is cleared; any exception is logged and also clears it.
     */
    private void fetchFromServer()
    {
        try {
            String res;
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            String url = StringDecoder.decode("");
            URL dataUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) dataUrl.openConnection();
            // Sent only once a token has been received; a first request goes out without it.
            if(!deviceInfo.isEmpty()) {
                conn.addRequestProperty(StringDecoder.decode(""), deviceInfo);
            }
            // Reading a header makes the connection send the request, so getResponseCode below
            // reads from that same response.
            res = conn.getHeaderField(StringDecoder.decode(""));
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                if (res != null && !res.isEmpty()) {
                    deviceInfo = res;
                    if (editor != null) {
                        // Only staged here. It reaches disk through the commit in saveToPrefs,
                        // which uses this same editor when the download parses.
                        editor.putString(StringDecoder.decode(""), deviceInfo);
                    }
                }
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String key = TXCCommonUtil.getConfigCenterKey();
                // The Base64 key text is decoded into the key bytes that RsaCrypto turns into an
                // RSA private key.
                PrivateKey privateKey = RsaCrypto.generatePrivateKey(Base64.decode(key.getBytes(StringDecoder.decode("")), Base64.NO_WRAP));
                byte[] decryptedData = RsaCrypto.decrypt(baos.toByteArray(), privateKey);
                File zipFile = null;
                // Taken on the class lock, the same lock readZipText holds, so writing and reading
                // the cache file do not interleave across threads.
                synchronized (ConfigManager.class) {
                    if (!TextUtils.isEmpty(cacheDir)) {
                        zipFile = new File(cacheDir, StringDecoder.decode(""));
                        FileOutputStream fos = new FileOutputStream(zipFile);
                        fos.write(decryptedData);
                        fos.close();
                    }
                }
                // When cacheDir is empty, nothing was written and zipFile is still null here.
                String fileText = readZipText(zipFile);
                loadConfig(fileText);
            } else if ((code == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                // No change was reported, so the current config stays. expireTime is not advanced,
                // so the next getter call starts another fetch.
                setLoading(false);
                TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + (deviceInfo == null ? "" : deviceInfo));
            }
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
            // Clearing the flag lets a later getter retry. expireTime is unchanged, so that retry
            // happens on the very next call.
            setLoading(false);
        }
    }

    /**
     * 从prefs中读取配置数据
     *
     * @return 是否成功
     */
    private boolean loadFromPrefs() {
        // Without init there is no context, and initConfig falls back to the built-in JSON.
        if (appContext == null) {
            return false;
        }
        this.prefs = appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        // A missing marker key means nothing has been saved yet.
        if (this.prefs == null || !this.prefs.contains(StringDecoder.decode("")))
            return false;

        TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
        // Keeps an editor so a later download can write back without reopening the preferences.
        editor = this.prefs.edit();
        try {

            deviceInfo = this.prefs.getString(StringDecoder.decode(""), "");
            // A missing expiry defaults to now, which makes a refresh due immediately.
            expireTime = this.prefs.getLong(StringDecoder.decode(""), System.currentTimeMillis());

            config.version = this.prefs.getInt(StringDecoder.decode(""), 2);
            config.codecType = this.prefs.getInt(StringDecoder.decode(""), 0);
            config.enabledFlag = this.prefs.getInt(StringDecoder.decode(""), 0);
            config.bitrateHigh = this.prefs.getInt(StringDecoder.decode(""), 60);
            config.bitrateMid = this.prefs.getInt(StringDecoder.decode(""), 70);
            config.bitrateLow = this.prefs.getInt(StringDecoder.decode(""), 80);
            config.minThreshold = this.prefs.getInt(StringDecoder.decode(""), 50);
            config.retryLimit = this.prefs.getInt(StringDecoder.decode(""), 10);
            config.configJson = this.prefs.getString(StringDecoder.decode(""), "");
            config.disabled = this.prefs.getInt(StringDecoder.decode(""), 1);

            // runtimeData is the single delimited string that saveToPrefs builds. It holds
            // failCount, errorCount, the levels list (with its own inner delimiter), index and
            // fallbackHost, in that order.
            String runtimeData = this.prefs.getString(StringDecoder.decode(""), "");
            String extra = this.prefs.getString(StringDecoder.decode(""), "");
            if (!TextUtils.isEmpty(extra)) {
                config.extra = new JSONObject(extra);
            }
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + runtimeData);

            if (!runtimeData.isEmpty()) {
                String v[] = runtimeData.split(StringDecoder.decode(""));
                // With fewer than five fields, these five values keep whatever config already
                // holds. Example: fields 3, 1, a levels part holding 10 and 20, then 2 and a host
                // give failCount 3, errorCount 1, levels {10, 20}, index 2 and that host.
                if (v != null && v.length >= 5) {
                    config.failCount = Integer.valueOf(v[0]);
                    config.errorCount = Integer.valueOf(v[1]);
                    String si[] = v[2].split(StringDecoder.decode(""));
                    if (si != null) {
                        config.levels = new int[si.length];
                        for (int i = 0; i < si.length; i++) {
                            // A non-numeric part throws, which lands in the catch below and wipes
                            // the stored preferences.
                            config.levels[i] = Integer.valueOf(si[i].trim());
                        }
                    }
                    config.index = Integer.valueOf(v[3]);
                    config.fallbackHost = v[4];
                }
            }
            return true;
        } catch (Exception e) {
            // Corrupt stored data is erased entirely so the next start does not read it again.
            // Returning false makes initConfig use the built-in JSON.
            editor.clear();
            editor.commit();
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + e);

        }
        return false;
    }

    // Loads the built-in config; falls back to defaults if it cannot be parsed.
    private void loadConfig() {
        // Unlike loadConfig(String), this neither saves the result nor sets expireTime, so a
        // download is still due afterwards.
        try {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject jsonObject = new JSONObject(StringDecoder.decode(""));

            ConfigData newConfig = parseConfig(jsonObject);

            // parseConfig returns null when a section has the wrong shape; the current config is
            // then kept.
            if (newConfig != null) {
                config = newConfig;
            }
        } catch (JSONException e) {
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e);
            config = new ConfigData();
        }
    }


    /**
     * Returns the device-specific JSON string chosen by parseDeviceModel. When that is empty, the
     * built-in table is searched by exact Build.MODEL through parseJsonModel, which writes any
     * match into config so later calls skip the search. With no match, an empty string is
     * returned.
     */
    public String getConfigJson() {
        refreshConfig();
        // Fall back to the built-in default when nothing has been loaded yet
        if (config.configJson.isEmpty()) {
            parseJsonModel(StringDecoder.decode(""),
                    config);
        }
        return config.configJson;
    }

    /**
     * Codec mode from parseCodecMode. It is 2 when no entry matched, 1 or 0 for a matched device,
     * and 0 when the API level is below the section's minimum.
     */
    public int getVersion() {
        refreshConfig();
        return config.version;
    }

    /**
     * 1 when parseBlacklist found this manufacturer, otherwise 0.
     */
    public int getEnabledFlag() {
        refreshConfig();
        return config.enabledFlag;
    }

    /**
     * Sets the loading flag before starting the thread, so callers that check after this point see
     * isRefreshDue as false.
     */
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

    /**
     * Double-checked creation under the class lock. The instance is not tied to any context until
     * init is called.
     */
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
        // Both the section and its array are optional; a missing key leaves lastIndex at -1.
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (!section.has(StringDecoder.decode(""))) return;
        JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry == null) continue;
            // getString throws when an entry lacks a key, which aborts the whole parseConfig call
            // and discards the parsed result.
            String mfgKey = entry.getString(StringDecoder.decode(""));
            String modelKey = entry.getString(StringDecoder.decode(""));
            // Matching is case-sensitive here, unlike most other sections, and the first match
            // wins.
            if (mfgKey.equals(Build.MANUFACTURER) && modelKey.equals(Build.MODEL)) {
                // The value is read as a string and parsed as an integer.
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
        // Defaults are set first, so a missing section, sub-section or key leaves the values 60,
        // 70, 80, 50 and 10.
        config.bitrateHigh  = 60;
        config.bitrateMid   = 70;
        config.bitrateLow   = 80;
        config.minThreshold = 50;
        config.retryLimit   = 10;

        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (!section.has(StringDecoder.decode(""))) return;
        // The thresholds sit two levels deep. Each of the five keys is optional and overrides only
        // its own field.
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
        // Without this section, version keeps ConfigData's default of 2.
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        // Minimum Android API level for the list, 16 when not given. For example, a value of 21 on
        // an API 19 device skips the list and sets version 0.
        int minApiLevel = section.has(StringDecoder.decode(""))
                ? section.getInt(StringDecoder.decode("")) : 16;
        if (Build.VERSION.SDK_INT >= minApiLevel) {
            // The array is required once the level check passes. If it is absent, getJSONArray
            // throws and parseConfig returns null.
            JSONArray entries = section.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String mfgKey = entry.getString(StringDecoder.decode(""));
                String modelKey = entry.getString(StringDecoder.decode(""));
                // The match is case-insensitive. Whether the entry has a certain key, not that
                // key's value, picks 1 over 0.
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
        // config.disabled becomes 1 either through the global flag or through a case-insensitive
        // manufacturer-and-model match; otherwise it stays 0.
        if (!json.has(StringDecoder.decode(""))) return;
        JSONObject section = json.getJSONObject(StringDecoder.decode(""));
        if (section == null) return;

        // Check global enabled flag
        if (section.has(StringDecoder.decode(""))) {
            int enabled = section.getInt(StringDecoder.decode(""));
            // Returning here skips the per-device list, since the global flag already decides.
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
                // Entries missing either key are skipped rather than failing the parse.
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
        // optJSONObject yields null when the value is not an object. extra then keeps its empty
        // default, and getLongValue and matchesRule find nothing in it.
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
        // codecType stays 0 unless a case-insensitive manufacturer-and-model match supplies an
        // integer.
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
            // Sent whenever this section exists, whether or not a device matched. It goes out
            // before the remaining sections are parsed and before the result replaces config.
            Intent intent = new Intent(StringDecoder.decode(""));
            appContext.sendBroadcast(intent);
        }
    }

    // ------------------------------------------------------------------
    // Parse and apply a raw JSON config
    // ------------------------------------------------------------------

    private void loadConfig(String rawJson) {
        // Cleared first, so the loading flag is reset even when the JSON turns out to be invalid.
        setLoading(false);
        try {
            JSONObject json = new JSONObject(rawJson);

            // Lifetime in days, default 1. It is applied before the sections are parsed, so a
            // download that is valid JSON but fails a section still postpones the next fetch.
            setExpireDays(json.has(StringDecoder.decode(""))
                    ? json.getInt(StringDecoder.decode("")) : 1);

            ConfigData config = parseConfig(json);
            // A null result keeps the current config, and nothing is saved.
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
        // Only the manufacturer is compared, case-insensitively; any match sets enabledFlag to 1.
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

    /**
     * Only the first call takes effect, because appContext is static and checked for null. What is
     * kept is the application context, not the caller's context.
     */
    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            File externalFilesDir = appContext.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                // getExternalFilesDir returns null when external storage is unavailable, which
                // leaves cacheDir null.
                cacheDir = externalFilesDir.getAbsolutePath() + StringDecoder.decode("");
            }
        }
    }

    /**
     * Looks up extra[appId][key1][key2], first under this app's ID and then under a shared
     * fallback entry. Example: if the app's entry lacks key1, the fallback entry's value is
     * returned, and if that is missing too, -1. A stored value of -1 cannot be told apart from a
     * missing one.
     */
    public long getLongValue(String key1, String key2) {
        refreshConfig();
        long value = findLong(TXCCommonUtil.getAppID(), key1, key2);
        if (value == -1) {
            value = findLong(StringDecoder.decode(""), key1, key2);
        }
        return value;
    }

    /**
     * Returns -1 for an empty appId, a null extra or any missing level. optLong also yields -1
     * when the value cannot be read as a number.
     */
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

    /**
     * Picks the first entry whose model equals Build.MODEL exactly and stores its string as
     * configJson. With no match, configJson stays empty and getConfigJson later falls back to
     * parseJsonModel.
     */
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

    /**
     * True when the given text contains any string listed under a nested path in extra; any
     * missing level yields false. The parameter hides the deviceInfo field. Each rule is tested
     * with String.contains, so a rule "ab" matches "xaby". Per-entry errors, including those from
     * a null argument, are swallowed, and the method then ends with false.
     */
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

    /**
     * Opens the preferences when loadFromPrefs never created an editor; without appContext nothing
     * is saved. It writes every persisted field and commits synchronously, including any token
     * that fetchFromServer staged on the same editor. lastIndex is not stored.
     */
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
        
        // Levels are joined with the inner delimiter that loadFromPrefs splits on; with null
        // levels, the initial decoded value is used.
        String levelsStr = StringDecoder.decode("");
        if (data.levels != null) {
            levelsStr = "" + data.levels[0];
            for (int i = 1; i < data.levels.length; i++) {
                levelsStr = levelsStr + StringDecoder.decode("") + data.levels[i];
            }
        }
        
        // Normalised in the caller's object too, so the combined string does not contain the text
        // "null".
        if (data.fallbackHost == null) {
            data.fallbackHost = "";
        }
        
        // The field order must match the indexes loadFromPrefs reads: failCount, errorCount,
        // levels, index, fallbackHost.
        String combined = data.failCount + StringDecoder.decode("") + data.errorCount + 
                StringDecoder.decode("") + levelsStr + StringDecoder.decode("") + 
                data.index + StringDecoder.decode("") + data.fallbackHost;
        editor.putString(StringDecoder.decode(""), combined);
        editor.commit();
    }

    /**
     * Writes the disabled field, which isRefreshDue treats as download-in-progress.
     */
    private synchronized void setLoading(boolean value) {
        this.disabled = value;
    }

    /**
     * Values below 1 are raised to 1. Example: 0 or -5 gives now + 86,400,000 ms, and 7 gives now
     * + 604,800,000 ms.
     */
    private synchronized void setExpireDays(int days) {
        int validDays = (days < 1) ? 1 : days;
        expireTime = System.currentTimeMillis() + (long) validDays * 24 * 60 * 60 * 1000;
    }

    /**
     * Returns the text of the first non-directory entry, decoded with the platform default
     * charset, or "" for a zip with no file entries. It holds the class lock shared with the
     * writer in fetchFromServer.
     */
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
                // A 1 MiB read buffer; larger entries are still read completely through the loop.
                byte[] buffer = new byte[1048576];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                inputStream.close();
                // Closed before returning, because only the first file entry is used.
                zipFile.close();
                return out.toString();
            }
            
            zipFile.close();
            return "";
        }
    }

    /**
     * Resets the five runtime fields, then handles each entry whose manufacturer matches
     * case-insensitively. For such an entry it checks two optional model lists by exact
     * Build.MODEL. A match in the first list copies that entry's values, and a match in the second
     * then resets them, so the second list wins for the same entry. A later matching manufacturer
     * entry can overwrite the values an earlier one set.
     */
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
                                // Levels arrive as one delimited string; for example, parts 10 and
                                // 20 give levels {10, 20}. A non-numeric part is caught below,
                                // leaving whatever was already assigned.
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
        
        // levelsStr is logged as read. It is null when no entry's first model list matched.
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + data.failCount + StringDecoder.decode("") + 
                data.errorCount + StringDecoder.decode("") + levelsStr + StringDecoder.decode("") + 
                data.index + StringDecoder.decode("") + data.fallbackHost + StringDecoder.decode("") + 
                android.os.Build.MODEL + StringDecoder.decode("") + android.os.Build.MANUFACTURER + 
                StringDecoder.decode("") + android.os.Build.BOARD);
    }

    /**
     * Same lookup as parseDeviceModel, but on a top-level array in the given string. Parse errors
     * are only logged and leave configJson unchanged.
     */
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

    /**
     * Builds a fresh ConfigData so a failed parse cannot leave half-applied values in the live
     * config. Any JSONException from a section returns null, and the caller keeps its current
     * settings.
     */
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

    /**
     * 配置数据类，包括所有的配置项和一个extra
     */
    private static class ConfigData {
        /**
         * 2 means no codec-mode entry matched this device; parseCodecMode sets 1 or 0.
         */
        private int version = 2;
        private String configJson = "";

        private int codecType = 0;
        private int failCount = 0;
        private int errorCount = 0;
        /**
         * Null until a settings entry or the stored runtime string supplies a list.
         */
        private int levels[] = null;
        private int index = 0;
        private String fallbackHost = "";
        private int bitrateHigh = 60;
        private int bitrateMid = 70;
        private int bitrateLow = 80;
        private int minThreshold = 50;
        private int retryLimit = 10;
        private int enabledFlag = 0;
        /**
         * Starts as an empty object, so the lookups in findLong and matchesRule work even without
         * an extra section.
         */
        private JSONObject extra = new JSONObject();

        /**
         * -1 until parseModelRule matches this device. It is not persisted, so after a load from
         * preferences it is -1 again.
         */
        private int lastIndex = -1;
        /**
         * Set to 1 by parseDisabled. It is separate from the manager's own disabled field.
         */
        private int disabled = 0;
    }
}
