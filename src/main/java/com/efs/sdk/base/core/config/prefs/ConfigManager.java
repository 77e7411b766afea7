/*
 * Keeps the current remote configuration in memory. It loads that configuration from local
 * preferences, refreshes it over the network and tells listeners when it changes. Every message is
 * handled on one background looper, so loading, level checks, refreshing and saving run one at a
 * time in the order they are posted. scheduleRefresh first posts a load from local storage and
 * then a delayed due-time check. A refresh turns a response string into a new RemoteConfig and
 * keeps it only if its level is higher than the current one, then saves it and notifies observers
 * and key callbacks.
 */
package com.efs.sdk.base.core.config.prefs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.upload.ProcessLock;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackgroundThread;
import com.efs.sdk.base.observer.IConfigCallback;
import com.efs.sdk.base.observer.IEfsReporterObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * 描述： 远端配置的管理类，可在其中获取到远端的配置
 */

final public class ConfigManager implements Handler.Callback {

    public static final Random RANDOM = new Random();

    // 发送这个Message做刷新检查
    private static final int MSG_REFRESH_CHECK = 2;
    // 发送这个Message去加载配置
    private static final int MSG_REFRESH_EFS_CONFIG = 0;
    // 发送这个Message去更新配置
    private static final int MSG_UPDATE_EFS_CONFIG = 1;
    /**
     * Posted 3 s after a failed save, so that writing the config is tried again.
     */
    private static final int MSG_WRITE_EFS_CONFIG = 3;
    /**
     * Delay between the initial local load and the first due-time check; the constructor sets it
     * again.
     */
    private long refreshDelayMillis = ControllerCenter.getGlobalEnvStruct().configRefreshDelayMills;

    // 是否允许刷新配置
    public boolean allowRefresh = true;

    /**
     * Optional replacement for the network fetch; when it is null, getRefreshAction falls back to
     * the shared RemoteConfigFetcher.
     */
    public IConfigRefreshAction refreshAction;

    // 观察回调的map
    public Map<IConfigCallback, String[]> callbackKeys = new HashMap<IConfigCallback, String[]>();

    /**
     * Bound to the background thread's looper with this class as its callback, so handleMessage
     * runs there for every message posted below.
     */
    private Handler handler;
    private ConfigPrefs store;

    /**
     * Current configuration. It starts at level -1 from RemoteConfig.create(), and in this class
     * it is replaced only by a config with a higher level.
     */
    public RemoteConfig config;

    /**
     * 获取配置管理器实例
     *
     * @return 配置管理器实例
     */
    public static ConfigManager getInstance() {
        // Holder-class idiom: the instance is built on the first call, when ConfigManagerHolder is
        // first initialised.
        return ConfigManagerHolder.INSTANCE;
    }

    /**
     * 调度刷新配置，发Message刷新
     */
    public final void scheduleRefresh() {
        handler.sendEmptyMessage(MSG_REFRESH_EFS_CONFIG);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, refreshDelayMillis); // 先加载，再检查刷新
    }

    /**
     * 执行刷新配置，立即刷新
     */
    private void doRefresh() {
        // When the process lock is not ready the refresh is dropped, and nothing here posts it
        // again.
        if (!ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (!allowRefresh) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        final String responseString = getRefreshAction().refresh();
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + responseString);
        // An empty response ends the refresh without touching the current config. The fetcher
        // returns one when offline or after failed attempts.
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        applyResponse(responseString);
    }

    /**
     * 保存配置，失败时延时重试
     */
    private void saveConfig() {
        // A thrown exception counts as a failed save. Each failure posts MSG_WRITE_EFS_CONFIG
        // again after 3 s, so saving is retried until store.saveConfig returns true.
        boolean isSuc = false;
        try {
            isSuc = store.saveConfig(config);
        } catch (Throwable throwable) {
        }
        if (!isSuc) {
            handler.sendEmptyMessageDelayed(MSG_WRITE_EFS_CONFIG, 3000L);
        }
    }

    /**
     * 刷新配置的行为
     */
    private IConfigRefreshAction getRefreshAction() {
        return refreshAction == null ? RemoteConfigFetcher.getInstance() : refreshAction;
    }

    /**
     * 是否到了刷新时间
     * @return 是否需要刷新
     */
    private boolean isRefreshDue() {
        ConfigPrefs.clearConfigFile();
        // Stays 0 when preferences are unavailable or reading fails, which makes the elapsed time
        // huge and the refresh due. With the default 480 minutes the interval is 28,800,000 ms, so
        // a request made 5 hours ago (18,000,000 ms) is not yet due.
        long lastOnlineConfigRequestTime = 0;
        try {
            store.ensureInitialized();
            if (store.prefs != null) {
                lastOnlineConfigRequestTime = store.prefs.getLong(StringDecoder.decode(""), 0);
            }
        } catch (Throwable throwable){

        }

        // 如果当前离上次请求，超过刷新间隔，则需要重新请求
        return  (System.currentTimeMillis() - lastOnlineConfigRequestTime) >= config.refreshIntervalMinutes * 60L * 1000L;
    }

    /**
     * 通知配置修改
     */
    private void notifyConfigChange() {

        // Any exception stops the remaining notifications and is only logged.
        try {
            for (ValueCallback callback : ControllerCenter.getGlobalEnvStruct().getCallback(1)) {
                // what is 1 and obj is the raw config serialised as a JSON string.
                final Message message = Message.obtain(null, 1,
                        new JSONObject(config.rawConfig).toString());
                // 占位参数
                final Message emptyMsg = Message.obtain();
                callback.onReceiveValue(new Pair<Message, Message>(message, emptyMsg));
                // Both messages are recycled as soon as onReceiveValue returns, so a callback must
                // read them right away and not keep them.
                message.recycle();
                emptyMsg.recycle();
            }
            for (IEfsReporterObserver observer : ControllerCenter.getGlobalEnvStruct()
                    .getEfsReporterObservers()) {
                // Observers are told only after all value callbacks have run.
                observer.onConfigChange();
            }
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), e);
        }
    }


    public final Map<String, String> getConfigMap() {
        // 返回副本，防止被修改
        return new HashMap<String, String>(config.rawConfig);
    }

    /**
     * 通知应用层配置发生变化
     */
    public final void notifyCallbacks() {
        // Runs on the main thread. Each registered callback receives only the keys it asked for
        // that exist in rawConfig, or an empty map if it asked for none. For example, a callback
        // that asked for a and b, while only a is present, receives just a.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> value;
                    for (IConfigCallback key : callbackKeys.keySet()) {
                        String[] strArray = callbackKeys.get(key);
                        value = new HashMap<String, String>();
                        if (strArray != null && strArray.length != 0) {
                            for (String str : strArray) {
                                if (config.rawConfig.containsKey(str)) {
                                    value.put(str, getConfigMap().get(str));
                                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode("") + (String) getConfigMap().get(str));
                                }
                            }
                        }
                        key.onChange(value);
                    }
                    // Registrations are cleared after one delivery, so each callback is notified
                    // once per registration. An exception thrown earlier skips both the remaining
                    // callbacks and this clear.
                    callbackKeys.clear();
                } catch (Throwable e) {
                }

            }
        });
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_EFS_CONFIG: {
                // A true result sends an update with arg1 0, which refreshes from the network only
                // while the current level is still below 0. Otherwise the stored config is loaded.
                final boolean succ = ConfigPrefs.removeConfigFile();
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + succ);
                if (succ) {
                    handler.sendEmptyMessage(MSG_UPDATE_EFS_CONFIG);
                } else {
                    // 从本地存储读取配置
                    final ConfigPrefs prefsStore = store;
                    prefsStore.ensureInitialized();
                    final RemoteConfig loadedConfig;
                    if (prefsStore.prefs == null) {
                        loadedConfig = null;
                    } else {
                        loadedConfig = RemoteConfig.create();
                        // The level is -1 when none is stored, and isStale rejects that because
                        // the current level is at least -1.
                        loadedConfig.level = prefsStore.prefs.getInt(StringDecoder.decode(""), -1);
                        final Map<String, ?> stored = prefsStore.prefs.getAll();
                        final Set<String> keys = stored.keySet();
                        final Map<String, String> storedConfig = new HashMap<String, String>();
                        for (String key : keys) {
                            final Object value = stored.get(key);
                            // Only non-empty string values are kept, so int entries such as the
                            // level stay out of rawConfig.
                            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                                storedConfig.put(key, (String) value);
                            }
                        }
                        loadedConfig.apply(storedConfig);
                    }
                    if (loadedConfig == null) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        return true;
                    }
                    // Kept only if its level is higher than the current one. For example, with a
                    // current level of -1 a stored 5 is accepted and a stored -1 is not.
                    if (isStale(loadedConfig)) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        return true;
                    }
                    config = loadedConfig;
                    String mesRefresh = StringDecoder.decode("");
                    if (-1 != config.level) {
                        notifyConfigChange();
                        notifyCallbacks();
                        mesRefresh += StringDecoder.decode("");
                    }
                    Log.i(StringDecoder.decode(""), mesRefresh);
                }
                break;
            }
            case MSG_UPDATE_EFS_CONFIG: {
                // arg1 is the version passed to updateLevel, or 0 for messages sent without one.
                // It is checked again here because config may have changed between posting and
                // handling.
                final int level = msg.arg1;
                if (level <= config.level) { // 版本号不大于当前配置版本号，则不刷新
                    final String message = StringDecoder.decode("") + level + StringDecoder.decode("");
                    Log.i(StringDecoder.decode(""), message);
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + config.level + StringDecoder.decode("") + level + StringDecoder.decode(""));
                } else {
                    doRefresh();
                }
                break;
            }
            case MSG_WRITE_EFS_CONFIG: {
                saveConfig();
                break;

            }
            case MSG_REFRESH_CHECK: {
                // check if time out
                try {
                    // Unlike doRefresh, a lock that is not ready is skipped silently here.
                    // Exceptions from the due check or the refresh are printed and swallowed.
                    if (ProcessLock.ProcessLockHolder.getInstance().isReady()) {
                        if (!isRefreshDue()) {
                            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            doRefresh();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }

            default:
                break;
        }
        return true;
    }


    private ConfigManager() {
        allowRefresh = true;
        callbackKeys = new HashMap<IConfigCallback, String[]>();
        handler = new Handler(BackgroundThread.thread.getLooper(), this);
        store = new ConfigPrefs();
        config = RemoteConfig.create();
        refreshDelayMillis = ControllerCenter.getGlobalEnvStruct().configRefreshDelayMills;
    }


    /**
     * 发送Message更新version
     */
    public final void updateLevel(int version) {
        if (version <= config.level) { // 版本不大于当前配置版本，不做处理
            final String message = StringDecoder.decode("") + version + StringDecoder.decode("");
            Log.i(StringDecoder.decode(""), message);
        } else {
            // Example: with a current level of 3, updateLevel(4) posts an update and
            // updateLevel(3) only logs.
            final Message message = Message.obtain();
            message.arg1 = version;
            message.what = MSG_UPDATE_EFS_CONFIG;

            handler.sendMessage(message);
        }
    }

    /**
     * 得到配置请求的地址
     *
     * @param oldDomain  是否是用旧的url去请求
     * @return 配置请求的地址
     */
    public final String getConfigString(final boolean oldDomain) {
        // RemoteConfigFetcher passes true, so its URL uses this fixed prefix instead of the
        // switchState chosen by the config.
        if (oldDomain) {
            return StringDecoder.decode("") + config.domain;
        }

        return config.switchState + config.domain;
    }

    /**
     * 解析响应内容，版本更新时应用并保存新配置
     * @param response
     */
    public final void applyResponse(final String response) {
        // Parsed into a fresh object, so a bad or stale response leaves the current config as it
        // was.
        final RemoteConfig httpConfig = RemoteConfig.create();
        // On parse failure an update with arg1 0 is posted after 3 s. It only leads to another
        // refresh while the current level is still below 0.
        if (ConfigParser.parseConfig(response, httpConfig)) {
            if (isStale(httpConfig))
                return; // 版本不高于当前配置，忽略

            // Assigned first so that saveConfig and both notifications see the new config.
            config = httpConfig;

            // save config
            saveConfig();

            // notify caller that config changed.
            notifyConfigChange();
            notifyCallbacks();

        } else {
            // 解析失败，延时重试
            handler.sendEmptyMessageDelayed(MSG_UPDATE_EFS_CONFIG, 3000);
        }
    }

    private boolean isStale(final RemoteConfig httpConfig) {
        // Equal levels count as stale: against a current level of 3, an incoming 3 is ignored and
        // a 4 is accepted.
        if (config.level >= httpConfig.level) {
            return true;
        }

        final String message = StringDecoder.decode("") + config.level + StringDecoder.decode("") + httpConfig.level + StringDecoder.decode("");
        Log.i(StringDecoder.decode(""), message);

        return false;
    }

    /**
     * 私有的静态嵌套类，用辅助实现单例模式
     */
    static final class ConfigManagerHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }
}
