/*
 * Runs one request with a deadline and delivers at most one result to a CallBack. The constructor
 * schedules a TimeoutTask on the main looper. notifySuccess and notifyFailure remove that task,
 * forward to the callback and then drop it, so whichever of a response or the timeout arrives
 * first is delivered and later ones are ignored. loadById answers from a cache entry for the id
 * when there is one, fails when there is no network, and otherwise requests, caches and decrypts.
 * submit sends a url and an optional cache url and decrypts only when no cache url is given.
 */
package com.sdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;
import com.sdk.http.RequestEnums;
import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.util.LogUtil;
import com.sdk.http.RequestResult2;
import com.sdk.cache2.CacheHelper2;
import com.sdk.request.RequestListener2;
import com.sdk.model.SdkConfig;
import com.sdk.util.ConfigStore;
import com.sdk.payload.PayloadUtil;
import com.sdk.diskcache.DiskCache;
import com.sdk.http.HttpRequestExecutor;
import com.sdk.callback.RequestCallback;
import com.sdk.helper.IdGenerator;
import com.sdk.helper.NetworkUtil;

import org.json.JSONObject;

public class TimedRequest<T> {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Copied once when the class loads, so later changes to SdkConfig.debugEnabled are not seen
     * here.
     */
    public static Boolean debugEnabled = SdkConfig.debugEnabled;
    public Context context;
    public CallBack<T> callback;
    public int timeoutSeconds;
    public TimeoutTask timeoutTask;
    /**
     * Set by loadById and submit so that the timeout can cancel the running request.
     */
    public RequestResult2 call;


    public final void notifySuccess(int code, String msg, int subCode, T data, String subMsg) {
        // A blank subMsg is replaced by IdGenerator.generate(20) before delivery.
        if (LogUtil.isEmpty(subMsg)) {
            subMsg = IdGenerator.generate(20);
        }
        // Removing the pending timeout stops it from firing after a real result; when run() itself
        // calls this, the removal does nothing.
        if (timeoutTask != null) {
            timeoutTask.handler.removeCallbacks(timeoutTask);
        }
        if (callback != null) {
            callback.onSuccess(code, msg, subCode, data, subMsg);
            callback = null;
        }
        String payloadTag = PayloadUtil.TAG;
    }

    public final void notifyFailure(int code, int subCode, String subMsg) {
        // The fourth callback argument is the settings tag from ConfigStore, or a generated value
        // when that tag is empty; the caller's subMsg goes in third.
        String cacheJson = ConfigStore.getSettings().tag;
        if (LogUtil.isEmpty(cacheJson)) {
            cacheJson = IdGenerator.generate(20);
        }
        if (timeoutTask != null) {
            timeoutTask.handler.removeCallbacks(timeoutTask);
        }
        if (callback != null) {
            callback.onFailed(code, subCode, subMsg, cacheJson);
            callback = null;
        }
        String payloadTag = PayloadUtil.TAG;
    }

    public TimedRequest(Context context, int timeoutSeconds, CallBack<T> callback) {
        this.context = context;
        this.callback = callback;
        // Non-positive values fall back to 30, so for example 0 gives a 30 s deadline, a 30000 ms
        // delay.
        this.timeoutSeconds = (timeoutSeconds > 0) ? timeoutSeconds : 30;
        this.timeoutTask = new TimeoutTask(this.timeoutSeconds * 1000);
        // The deadline starts counting here, not when loadById or submit is called.
        timeoutTask.schedule();
        ConfigStore.initSettings();
    }

    public void loadById(int id) {
        String url = StringDecoder.decode("");
        String rawCache = CacheHelper2.readCachedResponse(context, id, url);
        // 命中缓存时直接返回缓存数据
        if (LogUtil.isNotEmpty(rawCache)) {
            // The cache entry is the data and subMsg that onSuccess below writes, split back apart
            // by CacheHelper2; the data is handed on without the PayloadUtil.decrypt step that the
            // network path applies.
            String extra = CacheHelper2.secondPart(rawCache);
            String dataStr = CacheHelper2.firstPart(rawCache);
            T cachedData = (T) dataStr;
            // A cache hit reports code 0 with subCode 100 and makes no request.
            notifySuccess(0, StringDecoder.decode(""), 100, cachedData, extra);
            return;
        }

        // Without a network connection the caller gets code 1, subCode 201001.
        if (!NetworkUtil.isAvailable(context)) {
            notifyFailure(1, 201001, StringDecoder.decode(""));
            return;
        }

        Context localContext = this.context;
        HttpRequestExecutor adapter = new HttpRequestExecutor<T>(localContext, new RequestCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int subCode, T data, String subMsg) {
                NetworkUtil.afterRequest(context);
                if (code == 0) {
                    try {
                        String cacheTag = CacheHelper2.separator;
                        // The response is cached as received, before decryption, together with its
                        // subMsg.
                        String combined = data + StringDecoder.decode("") + subMsg;
                        String cacheKey = StringDecoder.decode("");
                        CacheHelper2.writeCache(context, id, combined, cacheKey);
                        String decodedData = PayloadUtil.decrypt(String.valueOf(data));
                        data = (T) decodedData;
                        // If decryption yields null, the caller gets code 1, subCode 302001,
                        // although the raw response is already cached.
                        if (data != null) {
                            JSONObject obj = new JSONObject(decodedData);
                            // A JSONObject is built for every id; only for id 1 is a key removed
                            // before delivery.
                            if (id == 1) {
                                String keyToRemove = StringDecoder.decode("");
                                obj.remove(keyToRemove);
                                data = (T) obj.toString();
                            }
                        } else {
                            String emptyMsg = StringDecoder.decode("");
                            notifySuccess(1, emptyMsg, 302001, data, subMsg);
                            return;
                        }
                    } catch (Exception e) {
                        String tag = TimedRequest.TAG;
                        String exStr = e.toString();
                        LogUtil.logError(tag, exStr, debugEnabled);
                    }
                }
                // Non-zero codes skip caching and decryption and are passed on unchanged.
                notifySuccess(code, msg, subCode, data, subMsg);
            }

            @Override
            public void onFailure(int code, int subCode, String subMsg) {
                notifyFailure(code, subCode, subMsg);
            }
        });

        DataInfo paramMap = new DataInfo();
        paramMap.putData(StringDecoder.decode(""), id);
        String methodName = adapter.extra;

        RequestListener2 listener = new RequestListener2(adapter);
        RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;

        call = adapter.request(methodName, StringDecoder.decode(""), paramMap, listener, 0, type);
    }


    public void submit(String url, String cacheUrl) {
        String tag = CacheHelper2.separator;
        Boolean dbg = CacheHelper2.debug;
        LogUtil.logInfo(tag, StringDecoder.decode(""), dbg);
        // One disk cache entry is removed before every submit.
        DiskCache.remove(context, StringDecoder.decode(""));

        HttpRequestExecutor adapter = new HttpRequestExecutor<T>(context, new RequestCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int subCode, T data, String subMsg) {
                T resolvedData = data;
                // Decryption runs only for code 0 with no cache url; with a cache url the data
                // passes through as received.
                if (code == 0 && LogUtil.isEmpty(cacheUrl)) {
                    String decrypted = PayloadUtil.decrypt(String.valueOf(data));
                    if (decrypted == null) {
                        notifySuccess(1, StringDecoder.decode(""), 302001, (T) decrypted, subMsg);
                        return;
                    }
                    resolvedData = (T) decrypted;
                }
                notifySuccess(code, msg, subCode, resolvedData, subMsg);
            }

            @Override
            public void onFailure(int code, int subCode, String subMsg) {
                notifyFailure(code, subCode, subMsg);
            }
        });

        // The two branches differ only in the added cacheUrl parameter.
        if (LogUtil.isEmpty(cacheUrl)) {
            DataInfo params = new DataInfo();
            params.putData(StringDecoder.decode(""), url);
            String apiPath = adapter.extra;
            RequestListener2 listener = new RequestListener2(adapter);
            RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
            call = adapter.request(apiPath, StringDecoder.decode(""), params, listener, 0, type);
        } else {
            DataInfo params = new DataInfo();
            params.putData(StringDecoder.decode(""), url);
            params.putData(StringDecoder.decode(""), cacheUrl);
            String apiPath = adapter.extra;
            RequestListener2 listener = new RequestListener2(adapter);
            RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
            call = adapter.request(apiPath, StringDecoder.decode(""), params, listener, 0, type);
        }
    }


    // 超时后取消请求并回调超时结果
    public class TimeoutTask implements Runnable {
        public long delayMillis;
        /**
         * A main-looper Handler makes run() execute on the main thread, whichever thread built the
         * request.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public TimeoutTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        public void schedule() {
            handler.postDelayed(this, delayMillis);
        }

        @Override
        public void run() {
            // A timeout is reported through notifySuccess, with code 1, subCode 101005 and null
            // data, so callers see it in onSuccess rather than onFailed.
            int timeoutCode = 101005;
            if (call != null) {
                String warnMsg = StringDecoder.decode("");
                LogUtil.logWarn(TAG, warnMsg, debugEnabled);
                // After this, any late response finds the callback already null and is dropped.
                call.cancel();
            }
            String fallbackMsg = ConfigStore.getSettings().tag;
            TimedRequest.this.notifySuccess(1, StringDecoder.decode(""), timeoutCode, null, fallbackMsg);
        }
    }
}
