/*
 * Builds one encrypted, signed HTTP request, sends it, and reports its outcome to a
 * RequestCallback. request draws a fresh random 16-character key and IV. buildSignedParams joins
 * app, SDK, platform and KInfo descriptions with the caller's data and encrypts that text with a
 * symmetric cipher, and key plus IV are then encrypted with the public key from KeyHolder. Those
 * values and the API key go into a sorted map, are signed by SignUtil, and are wrapped in a
 * RequestResult2 run on AsyncJob's shared executor. notifyError and notifySuccess clear the
 * callback after use, so only the first outcome reaches it.
 */
package com.sdk.request;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.sdk.api.ApiConstants;
import com.sdk.base.framework.bean.AInfo;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.framework.bean.KInfo;
import com.sdk.base.framework.bean.MobileKInfo;
import com.sdk.base.framework.bean.PInfo;
import com.sdk.base.framework.bean.SInfo;
import com.sdk.base.framework.utils.app.AppUtils;
import com.sdk.base.module.config.BaseConfig;
import com.sdk.callback.RequestCallback;
import com.sdk.callback.ResponseListener;
import com.sdk.cipher.Base64Util;
import com.sdk.cipher.CryptoUtil;
import com.sdk.cipher.KeyHolder;
import com.sdk.crypto.PublicKeyParser;
import com.sdk.crypto.RsaParams;
import com.sdk.model.ConfigInfo;
import com.sdk.model.SdkConfig;
import com.sdk.http.RequestEnums;
import com.sdk.http.RequestParams;
import com.sdk.http.RequestResult2;
import com.sdk.report.ErrorReporter;
import com.sdk.sign.SignUtil;
import com.sdk.task.AsyncJob;
import com.sdk.task.TaskRunnable;
import com.sdk.util.ConfigStore;
import com.sdk.util.LogUtil;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Requester<T> {

    /**
     * Used to read app details in buildSignedParams and handed to RequestEnums when the request is
     * built.
     */
    public Context context;
    /* 请求回调 */
    public RequestCallback<T> listener;
    public String extra;

    /**
     * Each entry is copied into a MobileKInfo when the body is built; a null list is replaced by
     * an empty one.
     */
    public ArrayList<KInfo> kInfos;

    /**
     * This field and the next two are built by the first buildSignedParams call and reused
     * afterwards; a value set beforehand is kept instead of being rebuilt.
     */
    public AInfo appInfo;

    public SInfo sdkInfo;

    public PInfo platformInfo;

    public ConfigInfo config;

    /**
     * Also used as the log tag by AsyncJob's handler when it reports parse failures.
     */
    public static final String logTag = StringDecoder.decode("");

    /**
     * Copied once when the class is initialized, so later changes to SdkConfig.debug are not seen
     * here.
     */
    public static final boolean debugEnabled = SdkConfig.debug;

    public Requester(Context context, RequestCallback<T> callback, ConfigInfo config) {
        this.context = context;
        this.listener = callback;
        this.config = config;
    }


    /**
     * Returns the Base64 text of the encrypted body, or null when the body is blank, key is null,
     * key or iv is not 16 characters, or encryption throws; each null case is reported through
     * ErrorReporter. A failure while gathering app details is only logged, which leaves the body
     * null, so the blank check then rejects it.
     */
    public final String buildSignedParams(DataInfo data, String key, String iv) {
        // 对请求的业务数据加密
        String mSignedJsonStr = null;
        try {

            StringBuilder jsonBuilder = new StringBuilder();

            // Filled from AppUtils with the app label, version code and name, package name and app
            // MD5.
            if (appInfo == null) {
                Context appContext = context;
                AInfo aInfo = new AInfo();
                aInfo.setN(AppUtils.getAppLable(appContext));
                aInfo.setC(AppUtils.getVersionCode(appContext));
                aInfo.setV(AppUtils.getVersionName(appContext));
                aInfo.setPk(AppUtils.getPackageName(appContext));
                aInfo.setMd5(AppUtils.getAppMd5(appContext));
                appInfo = aInfo;
            }

            if (sdkInfo == null) {
                SInfo sInfo = new SInfo();
                sInfo.setN(BaseConfig.n);
                sInfo.setC(BaseConfig.c);
                sInfo.setV(BaseConfig.v);
                sInfo.setCm(BaseConfig.cm);
                sdkInfo = sInfo;
            }

            // Replacing null with an empty list lets the loop below run zero times, and the body
            // then carries an empty list.
            if (kInfos == null) {
                kInfos = new ArrayList<>();
            }

            ArrayList<MobileKInfo> mobileKInfos = new ArrayList<>();

            // Only these four fields of each KInfo reach the body.
            for (KInfo kInfo : kInfos) {
                MobileKInfo mobile = new MobileKInfo();
                mobile.setIe(kInfo.getIe());
                mobile.setIs(kInfo.getIs());
                mobile.setM(kInfo.getM());
                mobile.setIdfd(kInfo.isIdfd());
                mobileKInfos.add(mobile);
            }

            if (platformInfo == null) {
                PInfo info = new PInfo();
                info.setOs(StringDecoder.decode(""));
                platformInfo = info;
            }

            // The body is decoded separators joined with each object's toString, so its format
            // depends on those methods; the list prints in ArrayList's bracketed, comma-separated
            // form.
            jsonBuilder.append(StringDecoder.decode("")).append(appInfo)
                    .append(StringDecoder.decode("")).append(sdkInfo)
                    .append(StringDecoder.decode("")).append(platformInfo)
                    .append(StringDecoder.decode("")).append(mobileKInfos)
                    .append(StringDecoder.decode("")).append(data)
                    .append(StringDecoder.decode(""));

            mSignedJsonStr = jsonBuilder.toString();
        } catch (Exception e) {
            LogUtil.logError(logTag, e.toString(), debugEnabled);
        }
        String tag = CryptoUtil.tag;
        try {
            // key and iv must both be 16 characters long
            String reason;
            // The checks run in order, and the first one that fails sets the reason. A null iv
            // throws at length() and is handled by the catch below, which also returns null.
            if (mSignedJsonStr == null || mSignedJsonStr.length() == 0 || mSignedJsonStr.trim().length() == 0) {
                reason = StringDecoder.decode("");
            } else if (key == null) {
                reason = StringDecoder.decode("");
            } else if (key.length() != 16) {
                reason = StringDecoder.decode("");
            } else if (iv.length() != 16) {
                reason = StringDecoder.decode("");
            } else {
                // Key and IV bytes come from a decoded charset name; 16 characters give 16 bytes
                // only when that charset encodes each character in one byte.
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(key.getBytes(StringDecoder.decode("")), StringDecoder.decode("")),
                        new IvParameterSpec(iv.getBytes(StringDecoder.decode(""))));
                return Base64Util.encode(cipher.doFinal(mSignedJsonStr.getBytes(StringDecoder.decode(""))));
            }
            ErrorReporter.logError(tag, reason, StringDecoder.decode(""), CryptoUtil.debug);
            return null;
        } catch (Exception e) {
            ErrorReporter.logError(CryptoUtil.tag, StringDecoder.decode(""), e.getMessage(), CryptoUtil.debug);
            return null;
        }
    }

    /**
     * Returns the RequestResult2 once it is submitted to the executor, or null when any earlier
     * step fails. Every such failure first calls notifyError with a code: 101008 for an empty
     * host, 101004 for a missing API key or URL, 101006 when encrypting the key fails, and 302002
     * for other setup or send errors. The future stays null until it is built, so each early
     * return yields null.
     */
    public RequestResult2<T> request(String host
            , String path
            , DataInfo data
            , ResponseListener<T> listener
            , int retryCount
            , RequestEnums.Options options) {
        RequestResult2 future = null;
        if (LogUtil.isEmpty(host)) {
            notifyError(1, 101008, StringDecoder.decode(""));
            return null;
        }
        TreeMap<String, Object> params;
        String key;
        String iv;
        String apiKey;
        String baseUrl;
        boolean isSpecialPath;
        try {
            params = new TreeMap<>();
            // A new key and IV per call means each request body is encrypted under its own secret,
            // and that secret travels encrypted in the monitor value below.
            key = CryptoUtil.randomString(16);
            iv = CryptoUtil.randomString(16);
            apiKey = AppUtils.getApiKey(context, BaseConfig.apk);
            baseUrl = ApiConstants.BASE_URL;
            isSpecialPath = StringDecoder.decode("").equals(path);
        } catch (Exception e) {
            ConfigStore.addHistory(e.toString());
            notifyError(1, 302002, StringDecoder.decode(""));
            LogUtil.logError(logTag, e.toString(), debugEnabled);
            return future;
        }
        String url = isSpecialPath ? StringDecoder.decode("") : baseUrl;
        try {
            // Both the API key and the chosen URL must be non-empty, or the request stops with
            // 101004.
            String[] required = {apiKey, url};
            boolean missing = false;
            for (String value : required) {
                if ((value == null || value.length() < 1) && LogUtil.isEmpty(value)) {
                    missing = true;
                    break;
                }
            }
            if (missing) {
                notifyError(1, 101004, StringDecoder.decode(""));
                return future;
            }
            String bus = buildSignedParams(data, key, iv);
            String monitor;
            try {
                KeyHolder keyHolder = KeyHolder.getInstance();
                // The secret is 32 characters, key followed by iv, encrypted with KeyHolder's
                // public key using the platform default charset and then Base64-encoded.
                String secret = key + iv;
                String pubKey = keyHolder.publicKey;
                int keyLength = RsaParams.keyLength;
                PublicKey publicKey = PublicKeyParser.parsePublicKey(pubKey);
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                monitor = Base64Util.encode(cipher.doFinal(secret.getBytes(Charset.defaultCharset()))).toString();
            } catch (Exception e) {
                notifyError(1, 101006, StringDecoder.decode(""));
                LogUtil.logError(logTag, StringDecoder.decode("") + e, debugEnabled);
                return future;
            }
            // A TreeMap keeps its keys in natural order, so SignUtil receives these entries in a
            // fixed order whatever the insertion order.
            params.put(StringDecoder.decode(""), apiKey);
            params.put(StringDecoder.decode(""), bus);
            params.put(StringDecoder.decode(""), monitor);
            // The signature covers only the three entries above; the entries added after it are
            // not part of what was signed.
            String originSign = SignUtil.sign(apiKey, path, params);

            HashMap headers = new HashMap<>(16);
            // A non-empty signature is added to both params and headers, each with one more fixed
            // entry; an empty signature sends the request without them.
            if (LogUtil.isNotEmpty(originSign)) {
                String encodeStr = originSign;
                params.put(StringDecoder.decode(""), encodeStr);
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                headers.put(StringDecoder.decode(""), encodeStr);
                headers.put(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            RequestParams<T> requestParams = new RequestParams<>();
            // The content type is overridden only when the options carry a non-empty one;
            // otherwise RequestParams keeps its own default.
            String contentType = options.contentType;
            if (LogUtil.isNotEmpty(contentType)) {
                requestParams.contentType = contentType;
            }

            requestParams.path = host + path;
            requestParams.listener = listener;
            requestParams.retryCount = retryCount;
            requestParams.params = params;
            requestParams.files = null;
            requestParams.headers = headers;

            if (!StringDecoder.decode("").equals(path)) {
                StringDecoder.decode("").equals(path);
            }

            RequestEnums<T> request = new RequestEnums<>(context, requestParams);
            future = new RequestResult2<>(request);
            Object[] args = {request};
            Executor executor = AsyncJob.executor;
            // published is set before submission so the same job cannot be executed twice.
            if (future.published) {
                throw new IllegalStateException(StringDecoder.decode(""));
            }
            future.published = true;
            // The worker reads args[0] as the RequestEnums; a one-element array takes neither of
            // the worker's two- or four-element option branches.
            future.worker.params = args;
            // The FutureTask runs the worker on a pool thread, and its results come back through
            // AsyncJob's main-thread handler.
            executor.execute(new TaskRunnable(null, future.future));
            return future;
        } catch (Exception e) {
            ConfigStore.addHistory(e.toString());
            notifyError(1, 302002, StringDecoder.decode(""));
            LogUtil.logError(logTag, e.toString(), debugEnabled);
        }
        return future;
    }


    /**
     * Delivers a failure and then nulls the callback, so of all notifyError and notifySuccess
     * calls on one instance only the first reaches it, and later ones are dropped.
     */
    public void notifyError(int courcePoint, int error, String extra) {
        if (listener != null) {
            listener.onFailure(courcePoint, error, extra);
            listener = null;
        }
    }

    /**
     * Follows the same one-shot rule as notifyError, sharing the same callback field.
     */
    public void notifySuccess(int sourcePoint, String dispose, int pid, T obj, String extra) {
        if (listener != null) {
            listener.onSuccess(sourcePoint, dispose, pid, obj, extra);
            listener = null;
        }
    }
}
