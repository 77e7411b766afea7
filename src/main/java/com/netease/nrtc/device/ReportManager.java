/*
 * Keeps one process-wide chain of configuration providers, built by init and queried by key name
 * through static getters. init records device details and hands derived match keys to the shared
 * UploadQueue. It then adds providers to a ProviderChain in a fixed order: a FlushTask, an
 * optional local file task, an optional cached remote task whose name carries a device query
 * string, and a DeviceQuirks provider. Later calls can add file tasks, toggle every provider or
 * change the flush level, and shutdown clears the chain. While no instance exists, every other
 * public entry point does nothing or returns null, false or the given default; most are
 * synchronized on the class.
 */
package com.netease.nrtc.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nrtc.cache.CacheKey;
import com.netease.nrtc.cache.DeviceQuirks;
import com.netease.nrtc.cache.FileTaskFactory;
import com.netease.nrtc.cache.FlushTask;
import com.netease.nrtc.config.ProviderChain;
import com.netease.nrtc.device.upload.UploadQueue;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.NotificationPresenter;
import com.netease.yunxin.base.http.URIUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ReportManager {

    /**
     * This queue is static, so the same object survives shutdown and init; each init replaces its
     * match keys.
     */
    private static final UploadQueue uploadQueue = new UploadQueue(ConfigKeys.valueResolver);

    /**
     * The five policies carry distinct integers 0 to 4. Only policyLocal, policyDaily and
     * policyDailyLocal are tied to uploadQueue.
     */
    private static final CacheKey policyNone = new CacheKey(StringDecoder.decode(""), 0, null);
    private static final CacheKey policyLocal = new CacheKey(StringDecoder.decode(""), 1, uploadQueue);
    private static final CacheKey policyDaily = new CacheKey(StringDecoder.decode(""), 2, uploadQueue);
    private static final CacheKey policyDailyLocal = new CacheKey(StringDecoder.decode(""), 3, uploadQueue);
    private static final CacheKey policyRealtime = new CacheKey(StringDecoder.decode(""), 4, null);

    /**
     * Null before init and after shutdown; each public method checks it before use.
     */
    private static ReportManager instance = null;

    private final ProviderChain dispatcher = new ProviderChain();

    private final DeviceInfo sdkInfo;

    private ReportManager(Context context) {
        sdkInfo = DeviceInfo.create(context);
    }

    /**
     * Builds device identity strings: a fixed leading entry, the single fields, then combinations
     * joined with separators. A non-empty carrier adds two more entries, so the list holds 11
     * entries without a carrier and 13 with one. LinkedList keeps insertion order.
     */
    private static List<String> buildInfoList(DeviceInfo info) {
        List<String> list = new LinkedList<>();

        final String carrier = info.getCarrier();

        list.add(StringDecoder.decode(""));
        list.add(info.getManufacturer());
        list.add(info.getModel());
        list.add(info.getBoard());
        if (!StringUtils.isEmpty(carrier)) {
            list.add(carrier);
        }
        list.add(info.getSdkVersion());

        list.add(info.getManufacturer() + StringDecoder.decode("") + info.getModel());

        list.add(info.getManufacturer() + StringDecoder.decode("") + info.getBoard());

        list.add(info.getBoard() + StringDecoder.decode("") + info.getModel());

        list.add(info.getManufacturer() + StringDecoder.decode("") + info.getBoard() + StringDecoder.decode("") + info.getModel());

        list.add(info.getManufacturer() + StringDecoder.decode("") + info.getBoard() + StringDecoder.decode("") + info.getSdkVersion());

        if (!StringUtils.isEmpty(carrier)) {
            list.add(info.getManufacturer() + StringDecoder.decode("") + info.getBoard() + StringDecoder.decode("") + info.getModel()
                    + StringDecoder.decode("") + info.getCarrier());
        }

        list.add(info.getManufacturer() + StringDecoder.decode("") + info.getBoard() + StringDecoder.decode("") + info
                .getModel() + StringDecoder.decode("") + info.getSdkVersion());

        return list;
    }

    /**
     * Only names with one of two accepted prefixes are queued, and calls made before init are
     * dropped silently.
     */
    public static synchronized void scheduleFileUpload(final Context context, final String filename) {
        if (TextUtils.isEmpty(filename)
                || !(filename.startsWith(StringDecoder.decode("")) || filename.startsWith(StringDecoder.decode("")))) {
            return;
        }
        if (instance == null) {
            return;
        }

        // 86400000 ms is 24 × 60 × 60 × 1000, one day, paired with the daily policy.
        instance.getDispatcher().addProvider(FileTaskFactory.createCached(
                filename,
                getCachePath(context),
                86400000L, policyDaily
        ));
    }

    private ProviderChain getDispatcher() {
        return dispatcher;
    }

    public static synchronized <T> List<T> getList(ConfigKeys.ConfigKey key) {
        if (instance == null) {
            return null;
        }
        // Multi-valued keys are read here, since getValue refuses them.
        return instance.getDispatcher().collectIncludes(key.name);
    }

    private static String getCachePath(final Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = context.getExternalFilesDir(StringDecoder.decode(""));
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            // Providers are cleared before the reference is dropped, so the old chain keeps none
            // afterwards.
            instance.getDispatcher().clearProviders();
            instance = null;
        }
    }

    public static synchronized <T> T getValue(ConfigKeys.ConfigKey key) {
        // Returns null for multi-valued keys, which belong to getList.
        return (instance == null || key.multiValued) ? null : instance.getDispatcher().getValue(key.name);
    }

    private static String findReportFile(final Context context) {
        File dir = context.getExternalFilesDir(StringDecoder.decode(""));
        if (dir != null) {
            // Returns the absolute path only when this entry exists and is a regular file;
            // otherwise the method returns null.
            File file = new File(dir, StringDecoder.decode(""));
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static DeviceInfo getSdkInfo() {
        // This method is not synchronized. Reading instance once into a local keeps the null check
        // and the field read on the same object, even if shutdown runs in between.
        final ReportManager current = instance;
        return current != null ? current.sdkInfo : null;
    }

    public static synchronized void init(
            final Context context,
            final String reportName) {
        // clean last state
        shutdown();

        // elapsedRealtime is monotonic, so the logged init duration is not skewed by wall-clock
        // changes.
        long initStart = SystemClock.elapsedRealtime();

        instance = new ReportManager(context);

        final ProviderChain chain = instance.getDispatcher();
        final DeviceInfo info = instance.sdkInfo;

        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + info.toString());

        // The shared queue gets keys for the current device on every init.
        uploadQueue.setMatchKeys(buildInfoList(info));

        // The FlushTask is always added. The next two providers depend on a local report file
        // existing and on reportName being non-empty.
        chain.addProvider(new FlushTask(policyNone));

        // local file config
        final String localFile = findReportFile(context);
        if (!StringUtils.isEmpty(localFile)) {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + localFile);
            chain.addProvider(FileTaskFactory.create(localFile, policyLocal));
        }

        // report
        if (!StringUtils.isEmpty(reportName)) {
            Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
            final String query = buildQueryString(info, context);
            // The remote name is reportName, a separator and the encoded query. It is cached under
            // getCachePath for one day with policyDailyLocal.
            chain.addProvider(FileTaskFactory.createCached(
                    reportName + StringDecoder.decode("") + query, getCachePath(context),
                    86400000L, policyDailyLocal
            ));
        }

        Trace.i(StringDecoder.decode(""), StringDecoder.decode(""));
        // DeviceQuirks is added last on every init.
        chain.addProvider(new DeviceQuirks(policyRealtime));

        long initEnd = SystemClock.elapsedRealtime();
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + (initEnd - initStart) + StringDecoder.decode(""));
    }

    /**
     * Starts with fixed fragments, the engine version name and the device SDK version.
     * Manufacturer, board, model and carrier are then appended only when non-empty.
     */
    private static String buildQueryString(final DeviceInfo info, final Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(IRtcEngine.versionName());
        builder.append(StringDecoder.decode(""));
        builder.append(info.getSdkVersion());
        if (StringUtils.isNotEmpty(info.getManufacturer())) {
            builder.append(StringDecoder.decode(""));
            builder.append(info.getManufacturer());
        }
        if (StringUtils.isNotEmpty(info.getBoard())) {
            builder.append(StringDecoder.decode(""));
            builder.append(info.getBoard());
        }
        if (StringUtils.isNotEmpty(info.getModel())) {
            builder.append(StringDecoder.decode(""));
            builder.append(info.getModel());
        }
        if (StringUtils.isNotEmpty(info.getCarrier())) {
            builder.append(StringDecoder.decode(""));
            builder.append(info.getCarrier());
        }
        // EngineConfig.channelId wins when set; otherwise the manifest meta-data value is used,
        // and with neither the channel is left out.
        String channelId = EngineConfig.channelId;
        if (StringUtils.isNotEmpty(channelId)) {
            channelId = EngineConfig.channelId;
        } else {
            channelId = getMetaDataValue(context);
        }
        if (StringUtils.isNotEmpty(channelId)) builder.append(StringDecoder.decode("")).append(channelId);
        // Only clientType 6 or 256 adds a fragment; any other value adds nothing.
        if (EngineConfig.clientType == 6) {
            builder.append(StringDecoder.decode(""));
        } else if (EngineConfig.clientType == 256) {
            builder.append(StringDecoder.decode(""));
        }

        Trace.d(StringDecoder.decode(""), StringDecoder.decode("") + builder.toString());
        String encode = null;
        try {
            // On an encoding exception the error is logged and null is returned.
            encode = URIUtils.encodeQuery(builder.toString(), StringDecoder.decode(""));
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""), e.getMessage());
        }
        return encode;
    }

    private static String getMetaDataValue(Context context) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // metaData is null when the manifest declares no meta-data. The resulting
                // exception is caught with everything else, and null is returned.
                value = appInfo.metaData.getString(StringDecoder.decode(""));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static synchronized void setUploadState(boolean enable, int logLevel) {
        if (instance == null) {
            return;
        }
        final ProviderChain chain = instance.getDispatcher();

        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + enable
                + StringDecoder.decode("") + NotificationPresenter.channelId(EngineConfig.channelCode));

        // The enable flag applies to every provider. logLevel 1 then applies turnServers and 0
        // applies iceServers; other values only toggle.
        chain.setAllEnabled(enable);
        switch (logLevel) {
            case 1:
                chain.applyConfig(ConfigKeys.turnServers);
                break;
            case 0:
                chain.applyConfig(ConfigKeys.iceServers);
                break;
            default:
                break;
        }
    }

    public static synchronized void uploadFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        if (instance == null) {
            return;
        }

        // Unlike scheduleFileUpload, any non-empty name is accepted and queued uncached with
        // policyLocal.
        instance.getDispatcher().addProvider(FileTaskFactory.create(filename, policyLocal));
    }

    public static void setFlushLevel(int level) {
        // Unsynchronized like getSdkInfo: instance is read once, and a chain without a primary
        // task leaves the level unchanged.
        final ReportManager current = instance;
        if (current == null) {
            return;
        }
        FlushTask task = current.getDispatcher().getPrimary();
        if (task == null) {
            return;
        }
        task.setLevel(level);
    }

    public static synchronized boolean containsKey(ConfigKeys.ConfigKey key) {
        // False before init and for multi-valued keys, whatever the chain holds.
        return instance != null && !key.multiValued && instance.getDispatcher().hasMatch(key.name);

    }

    /**
     * The typed getters box the default and delegate to getValueOrDefault.
     */
    public static synchronized String getString(ConfigKeys.ConfigKey key, String defValue) {
        return getValueOrDefault(key, defValue);
    }

    public static synchronized boolean getBoolean(ConfigKeys.ConfigKey key, boolean defValue) {
        return getValueOrDefault(key, defValue);
    }

    public static synchronized int getInt(ConfigKeys.ConfigKey key, int defValue) {
        return getValueOrDefault(key, defValue);
    }

    public static synchronized float getFloat(ConfigKeys.ConfigKey key, float defValue) {
        return getValueOrDefault(key, defValue);
    }

    /**
     * The default comes back before init, for multi-valued keys, when the chain holds no value, or
     * when getValue throws.
     */
    public static synchronized <T> T getValueOrDefault(ConfigKeys.ConfigKey key, T defValue) {
        final T t;
        try {
            if (instance != null && !key.multiValued) {
                t = instance.getDispatcher().getValue(key.name);
                return t != null ? t : defValue;
            }
        } catch (Exception ignored) {
        }
        return defValue;
    }
}
