/*
 * Caps how much log data may be uploaded within each time window, using running totals kept in
 * SharedPreferences. shouldSend runs checkPeriod for every window. checkPeriod builds the counter
 * keys for the window, the log type and the current state, and refuses when any stored total plus
 * the new size would pass its limit. That limit comes from the config map or from SIZE_LIMITS.
 * Totals grow only through what-0 messages and are zeroed through what-1 messages, both handled on
 * the background looper, so writes through the shared editor run one at a time.
 */
package com.efs.sdk.base.core.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.config.provider.ConfigProvider;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackgroundThread;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FrequencyLimiter extends Handler {

    /**
     * Opened lazily by initStorage and volatile for the double-checked locking there. It stays
     * null when setup throws, which every branch below tests before use.
     */
    private volatile SharedPreferences prefs;
    /**
     * One editor is shared by all writes, and changes are flushed with apply, so they reach disk
     * asynchronously.
     */
    private volatile SharedPreferences.Editor editor;
    private Context context;
    private String appId;

    // 记录每个限制key超出限制后的上报次数
    private Map<String, AtomicInteger> counters = new ConcurrentHashMap<>(5);
    /**
     * 数量周期
     */
    private static final Map<String, Long> PERIOD_MILLIS = new HashMap<String, Long>(3) {
        {
            // Window lengths in milliseconds are 300,000 (5 min), 3,600,000 (1 h) and 86,400,000
            // (24 h). The largest still fits the int arg1 used when a reset message is posted.
            put(StringDecoder.decode(""), 5 * 60 * 1000L);
            put(StringDecoder.decode(""), 60 * 60 * 1000L);
            put(StringDecoder.decode(""), 24 * 60 * 60 * 1000L);
        }
    };
    /**
     * 数量限制
     */
    private static final Map<String, Long> SIZE_LIMITS = new HashMap<String, Long>(3) {
        {
            // Default per-key caps used when the config map has no override: 1,048,576, 1,048,576
            // and 2,097,152, in the same units as the sizes added to the totals.
            put(StringDecoder.decode(""), 1024 * 1024L);
            put(StringDecoder.decode(""), 1024 * 1024L);
            put(StringDecoder.decode(""), 2 * 1024 * 1024L);
        }
    };

    /**
     * Lazy holder idiom: the instance, and the side effects of its constructor, come into being on
     * the first call.
     */
    public static FrequencyLimiter getInstance() {
        return FrequencyLimiterHolder.INSTANCE;
    }

    /**
     * Any throwable from initStorage, such as one from a null appId, is logged and swallowed,
     * leaving prefs or editor null for callers to check.
     */
    private void ensureInit() {
        try {
            initStorage();
        } catch (Throwable t) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), t);
        }
    }

    private void initStorage() {
        if (prefs == null) {
            synchronized (FrequencyLimiter.class) {
                if (prefs == null) {
                    // The preferences file name is the lowercased app id plus a fixed suffix, so
                    // each app id keeps its own counters.
                    String target = appId.toLowerCase() + StringDecoder.decode("");
                    prefs = SharedPreferencesUtils.getSharedPreferences(context, target);
                }
            }
        }
        if (editor == null) {
            synchronized (FrequencyLimiter.class) {
                if (editor == null) {
                    // The editor is created only after prefs exists; if prefs is still null this
                    // line throws and ensureInit absorbs it.
                    editor = prefs.edit();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 添加到要计算的数据
                ensureInit();
                if (prefs == null) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                if (editor == null) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }

                // obj carries the log type and arg1 the size. Because arg1 is an int, sizes above
                // Integer.MAX_VALUE cannot be carried.
                String logType = String.valueOf(msg.obj);
                long size = msg.arg1;
                String channel = ConfigProvider.getInstance().getState();
                // For every window the same size is added to each key from buildKeys, so one
                // record counts against the overall, per-type, per-state and combined totals at
                // once.
                for (String period : PERIOD_MILLIS.keySet()) {
                    // 首先检查下是否有保存开始的时间，用来确认需要跟什么时候开始计算数据
                    String startKey = StringDecoder.decode("") + period;
                    // The window start is written only when missing, so the first write after
                    // install starts the clock.
                    if (!prefs.contains(startKey)) {
                        editor.putLong(startKey, System.currentTimeMillis());
                    }
                    // 然后就是根据统计类型，回去读取贤有的数据，然后把数据累加起来。
                    for (String key : buildKeys(period, logType, channel)) {
                        // Missing keys read as 0, so the first record of size 500 stores 500.
                        long length = prefs.getLong(key, 0);
                        editor.putLong(key, length + size);
                    }
                }
                editor.apply();
                break;
            case 1:
                // 检查是否超过统计周期，如果是则清空数据
                String reportTime = String.valueOf(msg.obj);
                long timePeriod = msg.arg1;
                ensureInit();
                if (prefs == null) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                if (editor == null) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                String key = StringDecoder.decode("") + reportTime;
                // An absent start time defaults to now, giving a difference of 0, so nothing is
                // cleared.
                long time = prefs.getLong(key, System.currentTimeMillis());
                if (Math.abs(System.currentTimeMillis() - time) >= timePeriod) {
                    // 时间间隔超过设定的值
                    for (String k : prefs.getAll().keySet()) {
                        if (k.startsWith(reportTime)) {
                            editor.putLong(k, 0);
                        }
                    }
                    // The window restarts at now, and counters is cleared so exceed reports can be
                    // sent again.
                    editor.putLong(key, System.currentTimeMillis());
                    editor.apply();
                    counters.clear();
                }
                break;
            default:
                Log.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + msg.what + StringDecoder.decode(""));
                break;
        }
    }

    static final class FrequencyLimiterHolder {
        private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    }

    /**
     * Bound to the BackgroundThread looper, so both message kinds run one at a time there.
     * Construction also deletes this app id's async cache directory.
     */
    private FrequencyLimiter() {
        super(BackgroundThread.thread.getLooper());
        context = ControllerCenter.getGlobalEnvStruct().mAppContext;
        appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        ensureInit();
        // 删除缓存目录下相关数据
        File asyncPath = CacheDirs.getAsyncDir(ControllerCenter.getGlobalEnvStruct().mAppContext,
            ControllerCenter.getGlobalEnvStruct().getAppid());
        if (asyncPath.exists()) {
            FileUtils.delete(asyncPath);
        }
    }

    private boolean checkPeriod(String period, long timeLimit, String logType, String channel,
        long targetSize) {
        ensureInit();
        if (prefs == null) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        // 按顺序检查各种🈶条件
        // 1、先从SP里面拿到对应的key，然后累计遍历
        // 2、看下有没有到达统计周期，是把数据刷一遍
        // 3、跟本地云端配置的数量相比，看下有没有超过。是的，直接返回，并记录日志log
        List<String> keys = buildKeys(period, logType, channel);
        // Fetched once per call and reused for every key's limit lookup.
        Map<String, String> configMap =
            ((ConfigManager) (ConfigManager.getInstance())).getConfigMap();
        String key;
        Iterator<String> keyIterator = keys.iterator();
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            // 检查下是否超过统计周期
            String reportTime = StringDecoder.decode("") + period;
            long time = prefs.getLong(reportTime, System.currentTimeMillis());
            // When the window has run out, a reset message is posted. It runs later on the looper,
            // so this check still compares against the old totals.
            if (Math.abs(System.currentTimeMillis() - time) > timeLimit) {
                Message timeMsg = Message.obtain();
                timeMsg.what = 1;
                timeMsg.obj = period;
                // The window length is narrowed to int for arg1; 86,400,000 fits.
                timeMsg.arg1 = Long.valueOf(timeLimit).intValue();
                sendMessage(timeMsg);
            }

            // 从缓存中读取当前的key
            long limit = getLimit(configMap, period, key);
            long currentSize = prefs.getLong(key, 0);
            // Example: with 900,000 stored, a new size of 200,000 and the default limit of
            // 1,048,576, the sum 1,100,000 exceeds the limit. The record is refused for this
            // window and the remaining keys are not checked.
            if (currentSize + targetSize > limit) {
                String log = new StringBuilder(StringDecoder.decode("")).append(key)
                    .append(StringDecoder.decode("")).append(limit)
                    .append(StringDecoder.decode("")).append(currentSize)
                    .append(StringDecoder.decode("")).append(targetSize).toString();
                Log.i(StringDecoder.decode(""), log);

                recordSend(key);
                return false;
            }
        }
        return true;
    }

    // 记录超出限制的次数，并上报统计
    private void recordSend(String key) {
        // Reports stop once a key's counter passes 10. Since it is incremented after each report,
        // a key is reported at most 11 times until a reset clears counters.
        if (counters.containsKey(key) && counters.get(key) != null
            && counters.get(key).get() > 10) {
            return;
        }
        WaStatReporter.InstanceHolder.getInstance()
            .recordExceed(ConfigManager.getInstance().config.rawConfig, key);

        // One particular key also triggers a second, special exceed report.
        if (key.equals(StringDecoder.decode(""))) {
            WaStatReporter.InstanceHolder.getInstance()
                .recordSpecialExceed(ConfigManager.getInstance().config.rawConfig);
        }

        if (!counters.containsKey(key)) {
            counters.put(key, new AtomicInteger());
        }
        counters.get(key).incrementAndGet();
    }

    private static long getLimit(Map<String, String> configMap, final String period,
        final String key) {
        // The starting limit is the SIZE_LIMITS value for the period.
        long result = SIZE_LIMITS.get(period);

        // 解析配置云控的特殊条件配置，然后根据key来进行解析得出其上限
        if (configMap != null && configMap.containsKey(key) && !TextUtils
            .isEmpty(configMap.get(key))) {
            // A non-empty config value for the exact key overrides the default. If it does not
            // parse as a long, a warning is logged and the default is kept.
            try {
                result = Long.parseLong(configMap.get(key));
            } catch (Throwable t) {
                Log.w(StringDecoder.decode(""), StringDecoder.decode(""), t);
            }
        }

        return result;
    }

    /**
     * Example: period P, type T and state S give P, then P with T, P with S, and P with T and S,
     * each joined by fixed separators. An empty type leaves only P and, when S qualifies, P with
     * S.
     */
    private static List<String> buildKeys(String period, String logType, String channel) {
        List<String> result = new ArrayList<>();
        // 针对不同的日志有不同的key，这里检查全部的key
        result.add(period);
        // 同一个logType有着同样的key，不管多少都是，还要检查channel的类型
        if (!TextUtils.isEmpty(logType)) {
            result.add(period + StringDecoder.decode("") + logType);
        }
        // The state-only key is skipped when the state is empty or equals one excluded value,
        // though the combined key below still uses the state.
        if (!TextUtils.isEmpty(channel) && !StringDecoder.decode("").equalsIgnoreCase(channel)) {
            result.add(period + StringDecoder.decode("") + channel);
        }
        // 额外添加logType加channel一起的限制
        if (!TextUtils.isEmpty(logType) && !TextUtils.isEmpty(channel)) {
            result.add(period + StringDecoder.decode("") + logType + StringDecoder.decode("")
                + channel);
        }

        return result;
    }

    /**
     * Returns false as soon as one window refuses. Windows are visited in HashMap order, and any
     * later window is then neither checked nor reset.
     */
    public final boolean shouldSend(String logType, long targetSize) {
        // The current state is read once and used as the channel part of every key.
        String channel = ConfigProvider.getInstance().getState();

        for (Map.Entry<String, Long> it : PERIOD_MILLIS.entrySet()) {
            if (!checkPeriod(it.getKey(), it.getValue(), logType, channel, targetSize)) {
                return false;
            }
        }
        return true;
    }
}
