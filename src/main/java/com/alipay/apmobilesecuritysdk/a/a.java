/*
 * Drives a device-token refresh. a(Map) deletes leftover files, loads persisted keys into
 * ConfigCache, and decides whether the cached token is stale. If it is, it sends a device report
 * through b(Map) and writes the returned values back to ConfigCache, the ExtraRecord and
 * BasicState records, and per-key storage. The outcome code is kept in field c, which starts at 4
 * and is returned even when an exception cuts the run short. On a connected Wi-Fi link with a
 * stored flag set, a LogCleaner is started over a path under the files directory.
 */
package com.alipay.apmobilesecuritysdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.d.e;
import com.alipay.apmobilesecuritysdk.store.BasicState;
import com.alipay.apmobilesecuritysdk.store.ConfigCache;
import com.alipay.apmobilesecuritysdk.store.DeviceStore;
import com.alipay.apmobilesecuritysdk.store.ExtraRecord;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;
import com.alipay.security.mobile.module.http.model.c;
import com.alipay.security.mobile.module.http.model.d;
import com.dralefen.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import vendor.sdk.security.device.core.http.ReportServiceFactory;
import device.report.ReportService;
import vendor.sdk.security.device.core.info.DeviceInfo;
import app.log.file.LogCleaner;
import app.log.file.LogWriter;
import util.common.StringUtils2;

public final class a {
    /**
     * Holder taken from a static accessor; its c() value goes to ReportServiceFactory for both the
     * report call and the log cleaner.
     */
    private com.alipay.apmobilesecuritysdk.b.a b = com.alipay.apmobilesecuritysdk.b.a.a();
    /**
     * Last result code of a(Map); it is 4 until a run assigns another value, so an exception
     * before the assignment returns the previous code.
     */
    private int c = 4;
    private Context a_4;

    public a(Context context) {
        this.a_4 = context;
    }

    /**
     * Falls back to the DeviceStore device id when no app key is found in the cache or in
     * persisted records.
     */
    public static String a(Context context) {
        String devicePrintValue = b(context);
        return StringUtils2.isBlank(devicePrintValue) ? DeviceStore.getDeviceId(context) : devicePrintValue;
    }

    /**
     * Cache-first lookup for the tag: a non-blank cached value is returned directly, otherwise the
     * value is loaded from storage and cached even when blank. Any failure yields an empty string.
     */
    public static String a(Context context, String tag) {
        try {
            // Every lookup first deletes leftover external files.
            b();
            String cachedValue = ConfigCache.getCachedValue(tag);
            if (!StringUtils2.isBlank(cachedValue)) {
                return cachedValue;
            }
            cachedValue = com.alipay.apmobilesecuritysdk.e.g.a(context, tag);
            // Caching a blank value does not block a later reload, because blank cache hits fall
            // through to storage again.
            ConfigCache.putCachedValue(tag, cachedValue);
            if (!StringUtils2.isBlank(cachedValue)) {
                return cachedValue;
            }
        } catch (Throwable th) {
        }
        return "";
    }

    // True when the current time lies within one of the configured windows, each extended by a random delay.
    private static boolean a() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        String[] windows = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        // A random extension from 0 to just under 86400 seconds is chosen once per call and
        // applied to every window's end; for example, 0.5 gives 43200 seconds, twelve hours.
        int grace = (int) (Math.random() * 24.0 * 60.0 * 60.0) * 1;
        int index = 0;
        while (index < 3) {
            try {
                // Each window must split on a single space into exactly two parts, a start and an
                // end; other shapes are skipped.
                String[] bounds = windows[index].split(" ");
                if (bounds != null && bounds.length == 2) {
                    Date now = new Date();
                    Date timeValue = format.parse(bounds[0] + StringDecoder.decode(""));
                    Date timeValue2 = format.parse(bounds[1] + StringDecoder.decode(""));
                    Calendar deadline = Calendar.getInstance();
                    deadline.setTime(timeValue2);
                    // Field 13 is Calendar.SECOND, so the extension is added in seconds to the end
                    // bound.
                    deadline.add(13, grace);
                    Date timeValue3 = deadline.getTime();
                    if (now.after(timeValue) && now.before(timeValue3)) {
                        return true;
                    }
                }
                index++;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds the device report request from the caller's map, cached ids and persisted records,
     * then sends it. Any Throwable is logged and becomes a null response, which a(Map) treats as
     * code 2.
     */
    private c b(Map<String, String> params) {
        try {
            String payloadNew = "";
            Context context = this.a_4;
            d req = new d();
            String devKey = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
            String oldToken = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
            String appKey = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
            String phoneId = a(context, devKey);
            String miniSdkAppKey = UmidSdkWrapper.getSecurityToken(context);
            String bootTime = DeviceStore.loadValue(context);
            // An explicit old token from the caller takes precedence over the cached per-key
            // value.
            if (StringUtils2.isNotBlank(oldToken)) {
                req.c = oldToken;
            } else {
                req.c = phoneId;
            }
            req.d = miniSdkAppKey;
            req.e = bootTime;
            req.a = StringDecoder.decode("");
            // Context records come first: the ExtraRecord, then the BasicState if the ExtraRecord
            // gave a blank app key.
            ExtraRecord cfg = com.alipay.apmobilesecuritysdk.e.d.c(context);
            String configSrc = "";
            String configSrcNew = "";
            if (cfg != null) {
                configSrc = cfg.appKey;
                configSrcNew = cfg.clientId;
            }
            if (StringUtils2.isBlank(configSrc)) {
                BasicState sp = com.alipay.apmobilesecuritysdk.e.a.c(context);
                if (sp != null) {
                    configSrc = sp.appKey;
                    configSrcNew = sp.clientId;
                }
            }
            String payloadNewOther = "";
            // Records read without a context fill the fallback pair in the same way.
            ExtraRecord defaultcfg = com.alipay.apmobilesecuritysdk.e.d.b();
            if (defaultcfg != null) {
                payloadNew = defaultcfg.appKey;
                payloadNewOther = defaultcfg.clientId;
            }
            if (StringUtils2.isBlank(payloadNew)) {
                BasicState sp = com.alipay.apmobilesecuritysdk.e.a.b();
                if (sp != null) {
                    payloadNew = sp.appKey;
                    payloadNewOther = sp.clientId;
                }
            }
            req.h = configSrc;
            req.g = payloadNew;
            req.j = appKey;
            // The primary pair (b, i) comes from the context records when their app key is
            // non-blank, otherwise from the fallback; fields h and g carry both app keys either
            // way.
            if (StringUtils2.isBlank(configSrc)) {
                req.b = payloadNew;
                req.i = payloadNewOther;
            } else {
                req.b = configSrc;
                req.i = configSrcNew;
            }
            req.f = e.a(context, params);
            return ReportServiceFactory.create(this.a_4, this.b.c()).report(req);
        } catch (Throwable t) {
            t.printStackTrace();
            LogWriter.writeLog(t);
            return null;
        }
    }

    /**
     * Resolves the app key from ConfigCache, then the ExtraRecord, then the BasicState. Each
     * record that is found is loaded into ConfigCache even when its app key is blank. Returns
     * empty on failure or when no key is set.
     */
    private static String b(Context context) {
        try {
            String ak = ConfigCache.getAppKey();
            if (!StringUtils2.isBlank(ak)) {
                return ak;
            }
            ExtraRecord ext = com.alipay.apmobilesecuritysdk.e.d.b(context);
            if (ext != null) {
                ConfigCache.applyFullState(ext);
                String ak2 = ext.appKey;
                if (StringUtils2.isNotBlank(ak2)) {
                    return ak2;
                }
            }
            BasicState ent = com.alipay.apmobilesecuritysdk.e.a.b(context);
            if (ent != null) {
                ConfigCache.applyBasicState(ent);
                String ak2 = ent.appKey;
                if (StringUtils2.isNotBlank(ak2)) {
                    return ak2;
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    // Deletes writable leftover files from external storage.
    private static void b() {
        try {
            String[] paths = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            for (String path : paths) {
                File file = new File(Environment.getExternalStorageDirectory(), new StringBuilder(StringDecoder.decode("")).append(path).toString());
                // Only files that exist and are writable are deleted; failures are ignored.
                if (file.exists() && file.canWrite()) {
                    file.delete();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns 0 when the token is fresh or was refreshed, 1 when the report returned code 3, and 4
     * when the report failed and no cached per-key value exists. After an exception it returns the
     * last stored code.
     */
    public final int a(Map<String, String> params) {
        try {
            com.alipay.apmobilesecuritysdk.c.a.a(this.a_4, StringUtils2.getOrDefault(params, StringDecoder.decode(""), ""), StringUtils2.getOrDefault(params, StringDecoder.decode(""), ""), a(this.a_4));
            String devKey = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
            // Called for their side effects: deleting files and loading persisted records into
            // ConfigCache before the staleness checks read it.
            b();
            b(this.a_4);
            a(this.a_4, devKey);
            ConfigCache.flush();
            boolean stale = a();
            // When a time window matches, or the common.a check returns true, the cache
            // comparisons are skipped and only blank keys decide staleness.
            if (!stale && !com.alipay.apmobilesecuritysdk.common.a.a(this.a_4)) {
                e.a();
                // The token is stale when the one computed from params differs from the cached
                // token value.
                stale = !StringUtils2.equalsSafe(e.b(this.a_4, params), ConfigCache.getTokenValue());
                if (!stale) {
                    String appKey1 = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
                    String appKey2 = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
                    // The token is also stale when a supplied extra key differs from its cached
                    // one, the per-key recency check fails, or either key lookup is blank.
                    if ((StringUtils2.isNotBlank(appKey1) && !StringUtils2.equalsSafe(appKey1, ConfigCache.getExtraA())) || ((StringUtils2.isNotBlank(appKey2) && !StringUtils2.equalsSafe(appKey2, ConfigCache.getExtraB())) || !ConfigCache.isRecentlyChecked(this.a_4, devKey) || StringUtils2.isBlank(a(this.a_4, devKey)) || StringUtils2.isBlank(b(this.a_4)))) {
                        stale = true;
                    }
                }
            } else {
                stale = StringUtils2.isBlank(a(this.a_4, devKey)) || StringUtils2.isBlank(b(this.a_4));
            }
            DeviceInfo.prepare();
            // This value is stored on every run, whether or not a report is sent.
            DeviceStore.saveValue(this.a_4, String.valueOf(DeviceInfo.readValue()));
            c respond = null;
            int retCode;
            if (stale) {
                new com.alipay.apmobilesecuritysdk.c.b();
                UmidSdkWrapper.startUmidTaskSync(this.a_4, com.alipay.apmobilesecuritysdk.b.a.a().b());
                respond = b(params);
                if (respond != null) {
                    retCode = respond.a();
                } else {
                    // A null response from a failed send is handled like any other non-success
                    // code.
                    retCode = 2;
                }
                // Server code 1 means success: response fields are saved, the cache is persisted,
                // and the method returns 0.
                if (retCode == 1) {
                    DeviceStore.saveMarker(this.a_4, respond.b());
                    DeviceStore.saveSetting(this.a_4, respond.c());
                    DeviceStore.saveCode(this.a_4, respond.l);
                    DeviceStore.saveFlag(this.a_4, respond.m);
                    DeviceStore.saveName(this.a_4, respond.n);
                    DeviceStore.saveLabel(this.a_4, respond.p);
                    ConfigCache.setTokenValue(e.b(this.a_4, params));
                    ConfigCache.putCachedValue(devKey, respond.i);
                    ConfigCache.setAppKey(respond.h);
                    ConfigCache.setClientId(respond.o);
                    // A caller-supplied extra key replaces the cached one only when it is
                    // non-blank and different; otherwise the cached value is kept.
                    String appKeyA = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
                    if (StringUtils2.isNotBlank(appKeyA) && !StringUtils2.equalsSafe(appKeyA, ConfigCache.getExtraA())) {
                        ConfigCache.setExtraA(appKeyA);
                    } else {
                        appKeyA = ConfigCache.getExtraA();
                    }
                    ConfigCache.setExtraA(appKeyA);
                    String appKeyB = StringUtils2.getOrDefault(params, StringDecoder.decode(""), "");
                    if (StringUtils2.isNotBlank(appKeyB) && !StringUtils2.equalsSafe(appKeyB, ConfigCache.getExtraB())) {
                        ConfigCache.setExtraB(appKeyB);
                    } else {
                        appKeyB = ConfigCache.getExtraB();
                    }
                    ConfigCache.setExtraB(appKeyB);
                    // The cache is flushed before its snapshot and values are written to the
                    // persisted records and per-key storage.
                    ConfigCache.flush();
                    com.alipay.apmobilesecuritysdk.e.d.a(this.a_4, ConfigCache.snapshot());
                    com.alipay.apmobilesecuritysdk.e.d.a();
                    com.alipay.apmobilesecuritysdk.e.a.a(this.a_4, new BasicState(ConfigCache.getAppKey(), ConfigCache.getTokenValue(), ConfigCache.getClientId()));
                    com.alipay.apmobilesecuritysdk.e.a.a();
                    com.alipay.apmobilesecuritysdk.e.g.a(this.a_4, devKey, ConfigCache.getCachedValue(devKey));
                    com.alipay.apmobilesecuritysdk.e.g.a();
                    // Records the success time for this key.
                    DeviceStore.saveTimestamp(this.a_4, devKey, System.currentTimeMillis());
                    retCode = 0;
                } else if (retCode == 3) {
                    retCode = 1;
                } else {
                    // Other codes are logged. The result is 4 only when no cached value exists for
                    // the key, otherwise 0.
                    LogWriter.writeLog(respond != null ? new StringBuilder(StringDecoder.decode("")).append(respond.b).toString() : StringDecoder.decode(""));
                    if (StringUtils2.isBlank(a(this.a_4, devKey))) {
                        retCode = 4;
                    } else {
                        retCode = 0;
                    }
                }
            } else {
                retCode = 0;
            }
            this.c = retCode;
            ReportService rs = ReportServiceFactory.create(this.a_4, this.b.c());
            Context ctx = this.a_4;
            // stale is reused here to mean that the active network is a connected Wi-Fi link.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(""));
            if (cm == null) {
                stale = false;
            } else {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    stale = true;
                } else {
                    stale = false;
                }
            }
            // The log cleaner is started with the report service only on Wi-Fi and when the
            // DeviceStore flag is set.
            if (stale && DeviceStore.isFlagSet(ctx)) {
                String path = ctx.getFilesDir().getAbsolutePath() + StringDecoder.decode("");
                new LogCleaner(path, rs).start();
            }
        } catch (Exception ex) {
            LogWriter.writeLog(ex);
        }
        return this.c;
    }
}
