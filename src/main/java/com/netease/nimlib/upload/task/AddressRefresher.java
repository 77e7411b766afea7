/*
 * Keeps the in-memory list of upload addresses and refreshes it from LBS servers. The constructor
 * builds an AddressConfig from addresses cached by LbsConfigStore. getAddresses, refreshIfStale
 * and forceRefresh all go through scheduleRefresh, which either runs doRefresh on the caller's
 * thread or posts it to a shared Handler. doRefresh tries the host cached in LbsConfigStore first,
 * then each server from ServerUrls. A 200 response is saved by LbsConfigStore.applyConfig, and
 * reloadAddresses then rebuilds the config. The needsRefresh, lastFetchTime and pending fields
 * decide whether a fetch is due and keep a second posted refresh from being queued while one
 * waits.
 */
package com.netease.nimlib.upload.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.config.ServerUrls;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.nimlib.upload.cache.UploadCacheManager;
import com.netease.nimlib.m.a.b.model.JsonResult;
import com.netease.nimlib.m.a.b.request.UploadSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传地址刷新管理
 * 负责处理上传地址的加载、缓存、定时刷新等功能
 */
public class AddressRefresher {

    /**
     * Status reported when the connection yields no input stream, so requestFromHost treats it as
     * a failure.
     */
    private static final int ERROR_CODE = 899;
    // 未取得响应码时使用的状态码
    private static final int NO_RESPONSE_CODE = 799;

    /**
     * Created eagerly at class load, so the constructor's read of cached addresses happens before
     * the first getInstance call returns.
     */
    private static AddressRefresher instance = new AddressRefresher();

    /**
     * Replaced as a whole by reloadAddresses rather than mutated; getAddresses reads it under the
     * instance lock.
     */
    private AddressConfig config;
    /**
     * Starts true so the first scheduleRefresh always fetches; only a 200 response in
     * requestFromHost sets it back to false.
     */
    private boolean needsRefresh = true;
    /**
     * Starts at 0, so the one-hour check in scheduleRefresh passes until a fetch has been
     * recorded.
     */
    private long lastFetchTime;
    /**
     * Starts at 0, so the first refreshIfStale call always schedules a refresh.
     */
    private long lastRefreshTime;
    private Handler handler;
    /**
     * Set when a refresh is posted and cleared by that posted run, so repeated calls do not queue
     * duplicate tasks.
     */
    private AtomicBoolean pending = new AtomicBoolean(false);

    private AddressRefresher() {
        // The handler is taken before reloadAddresses so the instance is fully wired once
        // construction ends.
        handler = HandlerManager.getInstance().getHandler();
        // 加载本地缓存的地址
        reloadAddresses(true);
    }

    public static AddressRefresher getInstance() {
        return instance;
    }

    /**
     * 尝试重新拉取上传地址
     */
    private boolean tryLoadAddresses() {
        Context context = NimCore.getContext();
        // Called for its side effect: when the stored timestamp is older than 24 hours it clears
        // the cached config, so the read below can come back empty and fall through to the backup
        // servers.
        LbsConfigStore.isFresh(context);
        // 拉取上传地址
        boolean result = false;
        try {
            // 优先使用 lbs 中同步的地址
            String resource = LbsConfigStore.readCachedConfig(context);
            if (!TextUtils.isEmpty(resource)) {
                // A JSONException thrown here jumps straight to the catch below, so the backup
                // servers are not tried in that case.
                result = requestFromHost(resource);
            }
            if (TextUtils.isEmpty(resource) || !result) {
                // 备用方案
                String serverList = ServerUrls.getNosUploadLbs();
                if (TextUtils.isEmpty(serverList)) {
                    // On this path result is still false, because either no cached host existed or
                    // its request failed.
                    return result;
                }
                // 支持多服务器
                String[] servers = serverList.split(StringDecoder.decode(""));
                // Servers are tried in list order and the loop stops at the first 200 response; an
                // exception from any one aborts the rest.
                for (String server : servers) {
                    result = requestFromHost(server);
                    if (result) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 手动刷新上传地址
     */
    public synchronized void forceRefresh() {
        Context context = NimCore.getContext();
        NimLog.logInfo(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // 标记需要刷新并清除缓存配置，然后拉取地址信息
        needsRefresh = true;
        // clearConfig overwrites the stored entry with an empty value, which readEncodedString
        // later reads back as null.
        LbsConfigStore.clearConfig(context);
        // needsRefresh is now true, so this posts a refresh unless one is already pending; the
        // fetch runs later on the handler thread.
        scheduleRefresh(false);
        // The update time is written right away, before the posted fetch has run or succeeded.
        LbsConfigStore.recordUpdateTime(context);
    }

    /**
     * 获取上传地址，必要时触发刷新调度
     */
    synchronized String[] getAddresses() {
        // 获取上传地址列表
        String[] ips = config.getAddresses();
        // With no usable addresses the caller cannot wait, so the refresh below runs inline
        // instead of being posted.
        boolean shouldReload = ips == null || ips.length == 0;
        // A refresh is considered only when config.getState() returns 0; otherwise the current
        // list is returned unchanged.
        if (config.getState() == 0) {
            scheduleRefresh(shouldReload);
        }
        // The config is read again because an inline refresh may have replaced it through
        // reloadAddresses.
        return shouldReload ? config.getAddresses() : ips;
    }

    /**
     * 周期性检查更新上传地址
     */
    public synchronized void refreshIfStale() {
        // 检查刷新间隔
        if (System.currentTimeMillis() - lastRefreshTime >= 300000L) {
            needsRefresh = true;
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            scheduleRefresh(false);
            // The timestamp marks when the refresh was scheduled, not when it finished.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 从本地缓存加载IP地址
     */
    private void reloadAddresses(boolean forceReload) {
        // UploadSettings.preferIpv6 selects which stored address list is read.
        String[] ips = LbsConfigStore.loadAddressList(NimCore.getContext(), UploadSettings.preferIpv6);
        String nosUploadDefaultLink = ServerUrls.getNosUploadDefaultLink();
        // The default upload link, when set, becomes the second argument of the new AddressConfig.
        String[] defaultAddresses = TextUtils.isEmpty(nosUploadDefaultLink) ? null : new String[]{nosUploadDefaultLink};
        config = new AddressConfig(ips, defaultAddresses);
        StringBuilder report = new StringBuilder()
                .append(StringDecoder.decode(forceReload ? "" : ""))
                .append(StringDecoder.decode(""))
                .append(config.getState())
                .append(StringDecoder.decode(""))
                .append(config.getSummary());
        NimLog.logInfo(StringDecoder.decode(""), report.toString());
    }

    /**
     * 调度上传地址刷新
     */
    private void scheduleRefresh(boolean immediate) {
        boolean shouldRefresh = immediate;
        // Example: with immediate false, needsRefresh false and the last fetch 30 minutes ago,
        // nothing runs; at 61 minutes the 3,600,000 ms limit is passed and a refresh is posted.
        if (needsRefresh || System.currentTimeMillis() - lastFetchTime >= (3600 * 1000)) {
            shouldRefresh = true;
        }
        if (shouldRefresh) {
            // The immediate flag is passed on as forceReload, so doRefresh knows whether to clear
            // pending.
            Runnable task = () -> doRefresh(immediate);
            if (immediate) {
                // Runs on the caller's thread while the caller still holds the instance lock, so
                // it blocks on the network requests.
                task.run();
            } else {
                // An inline run never touches pending, so it cannot clear the flag of a task that
                // is still queued.
                if (!pending.get()) {
                    handler.post(task);
                    pending.set(true);
                }
            }
        }
    }

    /**
     * 加载上传地址的具体实现
     */
    private void doRefresh(boolean forceReload) {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");
        NimLog.logInfo(tag, msg + StringDecoder.decode(forceReload ? "" : ""));
        // 加载上传地址
        tryLoadAddresses();
        // 如果在地址加载过程中需要更新状态，则不重置上次刷新时间，并在下次循环下继续加载
        if (!needsRefresh) {
            lastFetchTime = System.currentTimeMillis();
        }
        // 非立即执行时清除等待标记
        if (!forceReload) {
            pending.set(false);
        }
    }

    /**
     * 从指定主机加载上传地址
     */
    private boolean requestFromHost(String host) throws JSONException {
        String resource = buildUrl(host);
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + resource);
        JsonResult response = fetchResponse(resource);
        boolean serviceResult = false;
        // 解析上传地址
        if (response.getCode() == 200) {
            JSONObject resultMsg = response.getJson();
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + resultMsg.toString());

            // The response is saved first and then reloadAddresses rebuilds config from the store,
            // so the in-memory list always comes from saved data.
            LbsConfigStore.applyConfig(NimCore.getContext(), resultMsg);
            reloadAddresses(false);
            // 拉取到新的上传地址后才重置刷新状态
            needsRefresh = false;
            serviceResult = true;
        } else {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + response.getCode());
        }
        return serviceResult;
    }

    private String buildUrl(String targetHost) {
        // Two fixed suffixes are appended to the host as given, with no separator or scheme added
        // here.
        return targetHost + StringDecoder.decode("") + StringDecoder.decode("");
    }

    /**
     * 请求上传地址接口
     */
    private JsonResult fetchResponse(String targetUrl) {

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        // Starts as NO_RESPONSE_CODE, so a failure before getResponseCode returns reports 799
        // instead of a real status.
        int status = NO_RESPONSE_CODE;

        try {
            connection = HttpUtils2.openConnection4(targetUrl, StringDecoder.decode(""));
            HttpUtils2.configureConnection(connection, StringDecoder.decode(""),
                    UploadCacheManager.getSettings().getConnectTimeout(),
                    UploadCacheManager.getSettings().getReadTimeout(),
                    null);
            status = connection.getResponseCode();
            // HttpURLConnection throws here for error statuses, which reaches the catch with
            // status already set to the server's code.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                String jsonStr = HttpUtils2.readString(inputStream);
                // A body that is not valid JSON also reaches the catch, which returns the real
                // status with an empty object.
                JSONObject json = new JSONObject(jsonStr);
                return new JsonResult(status, json, null);
            } else {
                NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                return new JsonResult(ERROR_CODE, new JSONObject(), null);
            }
        } catch (Exception e) {
            NimLog.logWarnWithThrowable(StringDecoder.decode(""),
                    StringDecoder.decode("") + status, e);
            return new JsonResult(status, new JSONObject(), e);
        } finally {
            // Runs on every path, including the early returns, so the stream is closed and the
            // connection released.
            HttpUtils2.closeInputStream(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
