/*
 * Holds the current configuration and refreshes it from a server, saving the response into shared
 * preferences. load decides whether a refresh is due and runs fetchConfig on a background task.
 * fetchConfig sends the request through AuthManager. On the success result code, saveResponse
 * writes the parsed fields to preferences, a version marker is stored, and curConfig is rebuilt by
 * buildDefaultConfig, which reads each setting through ConfigHelper. The listener, which
 * ConfigCache sets to itself, is then handed the new config. A volatile flag makes a fetch that
 * starts while another is in flight return at once.
 */
package com.cmic.sso.wy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.request2.AuthManager;
import com.cmic.sso.wy.request2.RequestCallback2;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.PrefsHelper;
import com.cmic.sso.wy.util.ThreadUtils2;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Called from the request callback, after curConfig has already been replaced.
     */
    interface ConfigListener {
        void onConfigChanged(ConfigSettings oldConfig);
    }

    /**
     * Set when a fetch starts and cleared at the end of the callback, after the try block, so a
     * failing save still allows later fetches.
     */
    private volatile boolean isGetConfigRequesting = false;
    /**
     * Built from an empty Builder; it is the source of every fallback value handed to ConfigHelper
     * in buildDefaultConfig, and the initial config when starting fresh.
     */
    private ConfigSettings tempDefaultConfig = new ConfigSettings.Builder().build();
    /**
     * Chosen in the constructor as either the built-in defaults or a config rebuilt from
     * preferences; replaced after each successful fetch.
     */
    private ConfigSettings curConfig;
    private static ConfigManager INSTANCE;
    private ConfigListener listener;

    ConfigSettings getConfig() {
        return curConfig;
    }

    private void fetchConfig(Context context, AuthParams params) {
        // A second call while a request is outstanding is logged and dropped, not queued.
        if (isGetConfigRequesting) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        isGetConfigRequesting = true;

        // True when neither the defaults nor the current config has a host, or when a flag in
        // params asks for it; the value is passed on to requestAuthorization.
        boolean forceOverride = (TextUtils.isEmpty(tempDefaultConfig.getHost()) && TextUtils.isEmpty(curConfig.getHost())) || params.getBoolean(StringDecoder.decode(""), false);
        String log = StringDecoder.decode("") + tempDefaultConfig.getHost();
        DebugLog.verbose(StringDecoder.decode(""), log);
        log = StringDecoder.decode("") + curConfig.getHost();
        DebugLog.verbose(StringDecoder.decode(""), log);
        final AuthManager manager = AuthManager.getInstance(context);
        manager.requestAuthorization(forceOverride, params, new RequestCallback2() {
            @Override
            public void onResult(String resultCode, String localeCode, JSONObject response) {
                try {
                    // Only this one result code leads to saving; any other result leaves
                    // preferences and curConfig untouched.
                    if (StringDecoder.decode("").equals(resultCode)) {
                        saveResponse(response);
                        // ConfigCache.init compares this marker on the next start to decide
                        // whether the stored values may be used.
                        PrefsHelper.putString2(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Rebuilt only after saveResponse has committed, so the new config is read
                        // from the just-written preferences.
                        curConfig = buildDefaultConfig();
                        if (listener != null) {
                            listener.onConfigChanged(curConfig);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from saving, rebuilding or the listener are printed and
                    // swallowed, so the flag below is still cleared.
                    e.printStackTrace();
                }
                isGetConfigRequesting = false;
            }
        });
    }

    ConfigSettings getDefaultConfig() {
        return tempDefaultConfig;
    }

    void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * As with ConfigCache, the argument takes effect only on the very first call.
     */
    public static ConfigManager getInstance(boolean initCurrentSettings) {
        if (INSTANCE == null) {
            synchronized (ConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigManager(initCurrentSettings);
                }
            }
        }
        return INSTANCE;
    }

    private ConfigManager(boolean initCurrentSettings) {
        // false rebuilds curConfig from stored preferences; true starts from the built-in
        // defaults.
        if (!initCurrentSettings) {
            curConfig = buildDefaultConfig();
        } else {
            curConfig = tempDefaultConfig;
        }
    }

    void clearCache() {
        // Clears the whole preferences file that saveResponse writes into; commit writes it
        // synchronously.
        SharedPreferences.Editor editor = PrefsHelper.editorFor(StringDecoder.decode(""));
        editor.clear();
        editor.commit();
    }

    /**
     * All writes go through one editor that is committed once at the end, so any exception thrown
     * before the commit discards every change from this response.
     */
    private void saveResponse(JSONObject jsonObject) {
        SharedPreferences.Editor editor = PrefsHelper.editorFor(StringDecoder.decode(""));
        try {
            // the timeout is given in hours and stored as an absolute time in milliseconds
            if (jsonObject.has(StringDecoder.decode(""))) {
                int cacheTimeout = Integer.parseInt(jsonObject.getString(StringDecoder.decode("")));
                // Example: a value of 24 gives now plus 24 × 3,600,000 = 86,400,000 ms; the long
                // cast keeps large hour counts from overflowing int. A non-numeric value makes
                // parseInt throw and the whole save is dropped.
                long timeout = System.currentTimeMillis() + (long)cacheTimeout * 60 * 60 * 1000;
                editor.putLong(StringDecoder.decode(""), timeout);
            }
            if (jsonObject.has(StringDecoder.decode(""))) {
                JSONObject recoObj = jsonObject.getJSONObject(StringDecoder.decode(""));
                if (recoObj.has(StringDecoder.decode(""))) {
                    String entryList = recoObj.getString(StringDecoder.decode(""));
                    if (entryList.contains(StringDecoder.decode(""))) {
                        // The entry list is split into parts, and the first part containing the
                        // marker becomes the candidate; if none does, this block writes nothing.
                        String[] dedArr = entryList.split(StringDecoder.decode(""));
                        String sCandiateDedStr = null;
                        for (String de : dedArr) {
                            if (de.contains(StringDecoder.decode(""))) {
                                sCandiateDedStr = de;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(sCandiateDedStr)) {
                            if (sCandiateDedStr.contains(StringDecoder.decode(""))) {
                                // The start time is the text after the first occurrence of one
                                // delimiter up to the first occurrence of another, and the end
                                // time is everything after the last occurrence of a third.
                                String startTime = sCandiateDedStr.substring(sCandiateDedStr.indexOf(StringDecoder.decode(""))+1, sCandiateDedStr.indexOf(StringDecoder.decode("")));
                                String endTime = sCandiateDedStr.substring(sCandiateDedStr.lastIndexOf(StringDecoder.decode(""))+1);
                                String logTag = StringDecoder.decode("");
                                String log = StringDecoder.decode("") + startTime + StringDecoder.decode("") + endTime;
                                DebugLog.error(logTag, log);
                                editor.putString(StringDecoder.decode(""), startTime);
                                editor.putString(StringDecoder.decode(""), endTime);
                            }
                            else  {
                                // Without the range form, the text after the last delimiter is
                                // stored under one of two keys depending on which markers the
                                // candidate contains; the first matching branch wins.
                                if (sCandiateDedStr.contains(StringDecoder.decode("")) || sCandiateDedStr.contains(StringDecoder.decode(""))) {
                                    String value = sCandiateDedStr.substring(sCandiateDedStr.lastIndexOf(StringDecoder.decode(""))+1);
                                    editor.putString(StringDecoder.decode(""), value);
                                }
                                else if (sCandiateDedStr.contains(StringDecoder.decode("")) || sCandiateDedStr.contains(StringDecoder.decode(""))) {
                                    String value = sCandiateDedStr.substring(sCandiateDedStr.lastIndexOf(StringDecoder.decode(""))+1);
                                    editor.putString(StringDecoder.decode(""), value);
                                }
                            }
                        }

                    }

                    if (entryList.contains(StringDecoder.decode(""))) {
                        // Each of these three lookups keeps a value only if it is non-empty, so a
                        // missing one leaves any earlier stored value in place.
                        String value = extractValue(entryList, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            editor.putString(StringDecoder.decode(""), value);
                        }
                    }
                    if (entryList.contains(StringDecoder.decode(""))) {
                        String value = extractValue(entryList, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            editor.putString(StringDecoder.decode(""), value);
                        }
                    }
                    if (entryList.contains(StringDecoder.decode(""))) {
                        String value = extractValue(entryList, StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            editor.putString(StringDecoder.decode(""), value);
                        }
                    }
                }
                else  {
                    // With no entry list in the response, the five values derived from it are
                    // removed so stale ones do not survive.
                    editor.remove(StringDecoder.decode(""));
                    editor.remove(StringDecoder.decode(""));
                    editor.remove(StringDecoder.decode(""));
                    editor.remove(StringDecoder.decode(""));
                    editor.remove(StringDecoder.decode(""));
                }
                if (recoObj.has(StringDecoder.decode(""))) {
                    String hostEntries = recoObj.optString(StringDecoder.decode(""));
                    // Skipped when empty or when equal, ignoring case, to a sentinel value; a
                    // skipped host keeps any earlier stored one.
                    if (!TextUtils.isEmpty(hostEntries) && !StringDecoder.decode("").equalsIgnoreCase(hostEntries)) {
                        String[] hostParts = hostEntries.split(StringDecoder.decode(""));
                        // Only the first split part is used, and the host is taken from between
                        // two markers in it.
                        if (hostParts[0].contains(StringDecoder.decode("")) && hostParts[0].contains(StringDecoder.decode(""))) {
                            String host = hostParts[0].substring(hostParts[0].indexOf(StringDecoder.decode(""))+1, hostParts[0].indexOf(StringDecoder.decode("")));
                            String hostlog = StringDecoder.decode("");
                            DebugLog.verbose(hostlog, StringDecoder.decode("") + host);
                            editor.putString(StringDecoder.decode(""), host);
                        }
                    }
                }

                // Each call stores the field if it passes putIfValid's check and removes its key
                // when the response lacks the field.
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);
                putIfValid(recoObj, StringDecoder.decode(""), StringDecoder.decode(""), editor);

                // a pair of integers separated by a delimiter
                if (recoObj.has(StringDecoder.decode(""))) {
                    String pairValue = recoObj.getString(StringDecoder.decode(""));
                    // Characters are stripped before splitting; the value is stored only if it
                    // splits into exactly two non-empty parts that both parse as integers,
                    // otherwise the old values stay.
                    pairValue = pairValue.replace(StringDecoder.decode(""), "");
                    String[] vals = pairValue.split(StringDecoder.decode(""));
                    if (vals.length == 2) {
                        if (!TextUtils.isEmpty(vals[0]) && !TextUtils.isEmpty(vals[1])) {
                            try {
                                int firstValue = Integer.parseInt(vals[0]);
                                int secondValue = Integer.parseInt(vals[1]);
                                editor.putInt(StringDecoder.decode(""), firstValue);
                                editor.putInt(StringDecoder.decode(""), secondValue);
                            } catch (Exception e) {
                                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                        }
                    }

                }
                else  {
                    // Removed only when the field is absent; a malformed value keeps the earlier
                    // integers.
                    editor.remove(StringDecoder.decode(""));
                    editor.remove(StringDecoder.decode(""));
                }
            }
            editor.commit();
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last delimiter in the first part that contains ref, or an empty
     * string if no part does. If that part has no delimiter, lastIndexOf gives -1, the substring
     * starts at 0, and the whole part is returned.
     */
    private String extractValue(String source, String ref) {
        String[] reces = source.split(StringDecoder.decode(""));
        boolean findReference = false;
        String reValue = "";
        for (String val : reces) {
            if (val.contains(ref)) {
                findReference = true;
                reValue = val;
                break;
            }
        }
        if (findReference) {
            if (!TextUtils.isEmpty(reValue)) {
                reValue = reValue.substring(reValue.lastIndexOf(StringDecoder.decode(""))+1);
            }
        }
        return reValue;
    }

    /**
     * When the key is present, one special key is stored only if non-empty and containing at least
     * one of three substrings; every other key only if its value equals one of two accepted
     * values. A rejected value leaves the existing entry untouched, while an absent key removes
     * it.
     */
    private void putIfValid(JSONObject jsonObject, String key, String defVal, SharedPreferences.Editor editor) {
        if (jsonObject.has(key)) {
            String val = jsonObject.optString(key, defVal);
            if (StringDecoder.decode("").equals(key)) {
                if (TextUtils.isEmpty(val) || (!val.contains(StringDecoder.decode("")) && !val.contains(StringDecoder.decode("")) && !val.contains(StringDecoder.decode("")))) {
                    return;
                }
            }
            else  {
                // The empty branch is the accept path: it falls through to the write at the end of
                // the method.
                if (StringDecoder.decode("").equals(val) || StringDecoder.decode("").equals(val)) {
                }
                else  {
                    return;
                }
            }
            editor.putString(key, jsonObject.optString(key, defVal));
        }
        else  {
            editor.remove(key);
        }
    }

    private ConfigSettings buildDefaultConfig() {
        // Each setting goes through a ConfigHelper reader that receives the matching value from
        // tempDefaultConfig.
        return new ConfigSettings.Builder()
                .setPrimarySwitch(ConfigHelper.readConfigValue(tempDefaultConfig.getPrimarySwitch())).setPrimaryPath(ConfigHelper.readConfigFallback(tempDefaultConfig.getPrimaryPath())).setPrimaryMode(ConfigHelper.readConfigOrDefault(tempDefaultConfig.getPrimaryMode())).setPrimaryTimeout(ConfigHelper.readCachedValue(tempDefaultConfig.getPrimaryTimeout())).setPrimaryLimit(ConfigHelper.readCachedValueOrEmpty(tempDefaultConfig.getPrimaryLimit())).setHost(ConfigHelper.fetchConfig(tempDefaultConfig.getHost())).setSecondaryTimeout(ConfigHelper.readCachedValue(tempDefaultConfig.getSecondaryTimeout())).setSecondaryLimit(ConfigHelper.readCachedValueOrEmpty(tempDefaultConfig.getSecondaryLimit())).setSecondaryHost(ConfigHelper.fetchConfig(tempDefaultConfig.getSecondaryHost())).setSecondaryMode(ConfigHelper.readConfigOrDefault(tempDefaultConfig.getSecondaryMode())).setSecondarySwitch(ConfigHelper.readConfigValue(tempDefaultConfig.getSecondarySwitch())).setPrimaryOptions(ConfigHelper.areBothOptionsValid(tempDefaultConfig.getPrimaryOptions())).setSecondaryOptions(ConfigHelper.areBothOptionsValidBackup(tempDefaultConfig.getSecondaryOptions())).setSecondaryPath(ConfigHelper.readConfigFallback(tempDefaultConfig.getSecondaryPath())).setOptionFlag(ConfigHelper.isOptionSet(tempDefaultConfig.getOptionFlag())).setTertiaryMode(ConfigHelper.readConfigOrDefault(tempDefaultConfig.getTertiaryMode())).setTertiaryHost(ConfigHelper.fetchConfig(tempDefaultConfig.getTertiaryHost())).build();
    }

    void load(final Context context, final AuthParams authParams) {
        // A refresh is scheduled when ConfigHelper reports expiry or either of two flags in
        // authParams is set; otherwise load does nothing.
        boolean readArgs = ConfigHelper.isExpired() || authParams.getBoolean(StringDecoder.decode(""), false) || authParams.getBoolean(StringDecoder.decode(""), false);
        if (readArgs) {
            // The request runs off the caller's thread through ThreadUtils2.
            ThreadUtils2.execute(new ThreadUtils2.Task() {
                @Override
                protected void doWork() {
                    DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                    fetchConfig(context, authParams);
                }
            });
        }
    }
}
