/*
 * Persists a remote config into a per-app SharedPreferences file and deletes the config files kept
 * on disk. The preferences are opened lazily, once, on the first call to ensureInitialized, and
 * saveConfig depends on that step. This object listens to its own preferences, so every write that
 * saveConfig applies comes back through onSharedPreferenceChanged, which may then ask
 * ConfigManager to schedule a refresh.
 */
package com.efs.sdk.base.core.config.prefs;

import android.content.SharedPreferences;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.upload.ProcessLock;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.codec.EncodeUtil;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.Map;

public final class ConfigPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Null until initPrefs succeeds. It is volatile so that the double-checked null test in
     * initPrefs sees a fully published instance from other threads.
     */
    volatile SharedPreferences prefs;
    /**
     * Deletes the file from getConfigCacheFile with File.delete and ignores the result, while
     * removeConfigFile handles a different file.
     */
    static void clearConfigFile() {
        GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
        File oldConfig = CacheDirs.getConfigCacheFile(globalEnvStruct.mAppContext, globalEnvStruct.getAppid());

        if (oldConfig.exists())oldConfig.delete();
    }

    private void initPrefs() {

        if (prefs == null) {
            // The lock is taken on the FrequencyLimiter class monitor, so any other code that
            // locks that class waits on this setup as well.
            synchronized (FrequencyLimiter.class) {
                if (prefs == null) {
                    String appId = ControllerCenter.getGlobalEnvStruct().getAppid();
                    // The prefs file name is derived from the encoded app id
                    String suffix = EncodeUtil.base64Encode((StringDecoder.decode("") + appId.toLowerCase()).getBytes());
                    prefs = SharedPreferencesUtils.getSharedPreferences(ControllerCenter.getGlobalEnvStruct().mAppContext, suffix);
                    // Registration happens once, together with creation, so the listener is never
                    // attached twice.
                    prefs.registerOnSharedPreferenceChangeListener(this);
                }
            }
        }
    }

    /**
     * Returns false only when prefs could not be opened; a true result means the edit was queued,
     * not that it has reached disk.
     */
    final boolean saveConfig(RemoteConfig remoteConfig) {
        ensureInitialized();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // clear() first removes every old key, so no stale entry survives a new config; the
            // level and a save timestamp are then written under decoded keys.
            editor.clear().putInt(StringDecoder.decode(""), remoteConfig.level);
            editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());


            for (Map.Entry<String, String> item : remoteConfig.rawConfig.entrySet()) {
                editor.putString(item.getKey(), item.getValue());
            }

            // apply() writes asynchronously and does not report failure.
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Any error from opening the preferences is logged and swallowed, so callers have to check
     * prefs for null afterwards, as saveConfig does.
     */
    final void ensureInitialized() {
        try {
            initPrefs();
        } catch (Throwable t) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), t);
        }

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every changed key triggers this check, and a refresh is scheduled only while the process
        // lock is not ready.
        if (!ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            ConfigManager.getInstance().scheduleRefresh();
        }
    }

    /**
     * Returns true whenever the file existed before the delete call, even if deleting it fails.
     */
    static boolean removeConfigFile() {

        GlobalEnvStruct globalEnvStruct = ControllerCenter.getGlobalEnvStruct();
        File oldConfig = CacheDirs.getConfigFile(globalEnvStruct.mAppContext, globalEnvStruct.getAppid());
        if (oldConfig.exists()) {
            FileUtils.deleteFile(oldConfig);
            return true;
        }
        return false;
    }
}
