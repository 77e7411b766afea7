/*
 * Builds an error report from an auth config, the device and an optional throwable, then posts it
 * in the background as a one-item upload batch. reportError fills an AuthRequestInfo record,
 * clearing some config strings once read and draining the record's errors list, then passes the
 * JSON to sendReport. sendReport stores config and context in fields and runs postSingle on a
 * ThreadUtils2 task, which wraps the record in an array for postBatch. postBatch adds a header and
 * builds the URL from the config path, and postRequest sends it, keeping a failure counter in
 * shared preferences before calling the callback.
 */
package com.cmic.sso.wy.request3;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.config.ConfigSettings;
import com.cmic.sso.wy.request.BaseRequest;
import com.cmic.sso.wy.request.UploadRequest;
import com.cmic.sso.wy.request2.RequestCallback2;
import com.cmic.sso.wy.util.AppInfoUtils;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.HttpRequester;
import com.cmic.sso.wy.util.IdUtils;
import com.cmic.sso.wy.util.NetworkUtils;
import com.cmic.sso.wy.util.PrefsHelper;
import com.cmic.sso.wy.util.SimInfoProvider;
import com.cmic.sso.wy.util.ThreadUtils2;
import com.cmic.sso.wy.util.TimeUtils;
import com.cmic.sso.wy.util.TokenCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报模块
 */
public class ErrorReporter {
    /**
     * Set by sendReport and read later on the worker thread by postBatch and postRequest, so these
     * must run after sendReport has stored a config.
     */
    private AuthParams config;
    private Context context;
    /**
     * Any exception while building the record is caught and printed, so the report is dropped and
     * the caller never sees the error. The context argument replaces the stored context used by
     * the rest of the chain.
     */
    public void reportError(Context context, final String path, AuthParams config, Throwable throwable) {

        this.context = context;
        try {
            AuthRequestInfo AuthRequestInfo = new AuthRequestInfo();
            JSONObject extraParams = new JSONObject();
            extraParams.put(StringDecoder.decode(""), path);
            extraParams.put(StringDecoder.decode(""), config.getString(StringDecoder.decode(""), null));

            JSONObject simInfo = new JSONObject();
            // The os version set here is replaced further down by the sdkVersion branch, so the
            // value that is sent comes from there.
            AuthRequestInfo.setOsVersion("" + NetworkUtils.getNetworkType(this.context));
            simInfo.put(StringDecoder.decode(""), config.getValue(StringDecoder.decode("")));
            simInfo.put(StringDecoder.decode(""), config.getValue(StringDecoder.decode("")));
            // A boolean config flag, defaulting to false, picks one of two decoded remark strings.
            if(config.getBoolean(StringDecoder.decode(""), false)) {
                AuthRequestInfo.setRemark(StringDecoder.decode(""));
            } else {
                AuthRequestInfo.setRemark(StringDecoder.decode(""));
            }
            // The same config value is compared with two decoded constants in turn; a value
            // matching neither, including null, falls to the third biz type.
            if(StringDecoder.decode("").equals(config.getValue(StringDecoder.decode("")))) {
                AuthRequestInfo.setBizType(StringDecoder.decode(""));
            } else if(StringDecoder.decode("").equals(config.getValue(StringDecoder.decode("")))) {
                AuthRequestInfo.setBizType(StringDecoder.decode(""));
            } else {
                AuthRequestInfo.setBizType(StringDecoder.decode(""));
            }

            AuthRequestInfo.setCharset(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setPhoneNumber(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setDeviceId(AppInfoUtils.getAppName(this.context));
            AuthRequestInfo.setClientVersion(AppInfoUtils.getPackageVersion(this.context));
            AuthRequestInfo.setNonce(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setNetworkType(NetworkUtils.getApn(this.context));
            AuthRequestInfo.setPackageName(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setSessionId(StringDecoder.decode(""));
            AuthRequestInfo.setApiVersion(StringDecoder.decode(""));
            AuthRequestInfo.setOperatorName(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setTimestamp(config.getValue(StringDecoder.decode("")));
            String url;
            // The service URL is chosen by a boolean config flag in the same way as the remark.
            if(config.getBoolean(StringDecoder.decode(""), false)) {
                url = StringDecoder.decode("");
            } else {
                url = StringDecoder.decode("");
            }
            AuthRequestInfo.setServiceUrl(url);
            // One timestamp feeds both the formatted signature and the elapsed time, so they
            // agree.
            long timestamp = System.currentTimeMillis();
            AuthRequestInfo.setSignature(TimeUtils.formatTime(timestamp));
            // Elapsed milliseconds against a stored time, e.g. now 10000 and stored 4000 give
            // "6000". The request time is set again further down from a stored long, which
            // replaces this value.
            AuthRequestInfo.setRequestTime("" + (timestamp-config.getTime(StringDecoder.decode(""))));

            //获取config对象里的参数值
            AuthRequestInfo.setAppId(config.getString(StringDecoder.decode(""),""));
            //设置之后清除掉
            config.putString(StringDecoder.decode(""),"");

            // Each of these strings is read and then blanked in config, so it is reported once; a
            // later report sends "" unless something stores it again.
            AuthRequestInfo.setChannel(config.getString(StringDecoder.decode(""),""));
            config.putString(StringDecoder.decode(""),"");

            AuthRequestInfo.setPlatform(config.getString(StringDecoder.decode(""),""));
            config.putString(StringDecoder.decode(""),"");

            // The stored long is sent as text, "0" when absent.
            AuthRequestInfo.setRegion("" + config.getLong(StringDecoder.decode(""),0L));

            AuthRequestInfo.setUserAgent(config.getString(StringDecoder.decode(""),""));
            // A stored int of 0 means unset and falls back to the network type; otherwise a stored
            // int is sent as text, e.g. 5 gives "5".
            int sdkVersion=config.getInt(StringDecoder.decode(""),0);
            if(sdkVersion==0){
                AuthRequestInfo.setOsVersion("" + NetworkUtils.getNetworkType(this.context));
            }else{
                AuthRequestInfo.setOsVersion("" + config.getInt(StringDecoder.decode(""),0));
            }
            AuthRequestInfo.setModel(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setBrand(NetworkUtils.getBrand());
            AuthRequestInfo.setResolution(NetworkUtils.getModel());
            AuthRequestInfo.setSystemVersion(NetworkUtils.getOsVersion());
            AuthRequestInfo.setSdkVersion(config.getValue(StringDecoder.decode("")));
            AuthRequestInfo.setCallback(path);
            // One of two decoded strings depending on TokenCache.isRooted().
            AuthRequestInfo.setAccessToken(TokenCache.isRooted()?StringDecoder.decode(""):StringDecoder.decode(""));
            AuthRequestInfo.setRefreshToken(config.getString(StringDecoder.decode(""),StringDecoder.decode("")));
            // Milliseconds since a stored time; with the default of 0 this is the full current
            // epoch time.
            AuthRequestInfo.setRequestTime("" + (System.currentTimeMillis()-config.getLong(StringDecoder.decode(""),0L)));

            JSONArray array=null;
            // The throwable becomes one JSON object holding its toString and its stack frames,
            // each frame preceded by a newline.
            if(throwable!=null){
                array=new JSONArray();
                JSONObject jsonObject=new JSONObject();
                StringBuffer sb = new StringBuffer();
                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    sb.append("\n");
                    sb.append(stackTraceElement.toString());
                }
                jsonObject.put(StringDecoder.decode(""), throwable.toString());
                jsonObject.put(StringDecoder.decode(""), sb.toString());
                array.put(jsonObject);
            }

            // Errors held in the record's list are appended after the throwable, in list order,
            // and the list is then cleared so they are not sent with the next report.
            if(AuthRequestInfo.errors.size()>0){
                if(array==null) array=new JSONArray();
                for (Throwable e:AuthRequestInfo.errors){
                    StringBuffer sb = new StringBuffer();
                    JSONObject jsonObject=new JSONObject();
                    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                        sb.append("\n");
                        sb.append(stackTraceElement.toString());
                    }
                    jsonObject.put(StringDecoder.decode(""), e.toString());
                    jsonObject.put(StringDecoder.decode(""), sb.toString());
                    array.put(jsonObject);
                }
                AuthRequestInfo.errors.clear();
            }

            // Extra params are set only when at least one error entry exists; with no throwable
            // and no stored errors the field stays unset.
            if(array!=null&&array.length()>0){
                AuthRequestInfo.setExtraParams(array);
            }

            AuthRequestInfo.setSecret(PrefsHelper.getString2(StringDecoder.decode(""),""));
            AuthRequestInfo.setOperatorType(SimInfoProvider.getInstance(this.context).getOperatorType());
            // Logs the full record before it is sent.
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("")+AuthRequestInfo.toJson());
            sendReport(this.context, AuthRequestInfo.toJson(), config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once; the upload runs on a ThreadUtils2 task and its outcome reaches only the
     * empty callback in postSingle.
     */
    public void sendReport(Context context,final JSONObject json,AuthParams config) {
        this.config=config;
        this.context=context;
        ThreadUtils2.execute(new ThreadUtils2.Task() {
            @Override
            protected void doWork() {
                postSingle(json);
            }
        });

    }

    /**
     * The server call takes an array, so a single record is wrapped as a one-item batch; the
     * callback ignores the result.
     */
    private void postSingle(JSONObject json) {
        JSONArray array = new JSONArray();
        array.put(json);
        postBatch(array, new RequestCallback2() {
            @Override
            public void onComplete(String status, String message, JSONObject data) {
            }
        });
    }

    /**
     * Builds the upload body from the array and a header, then sends it to a URL derived from the
     * config.
     */
    private void postBatch(JSONArray array, RequestCallback2 callback) {
        UploadRequest uploadRequest = new UploadRequest();
        UploadRequest.ItemList itemList = new UploadRequest.ItemList();

        UploadRequest.RequestHeader requestHeader = new UploadRequest.RequestHeader();
        requestHeader.setNonce(IdUtils.generateUuid());
        requestHeader.setTimestamp(TimeUtils.getCurrentTime());
        requestHeader.setAppId(config.getString(StringDecoder.decode(""), ""));
        requestHeader.setSign(StringDecoder.decode(""));
        // buildSignature is called only once nonce, timestamp, app id and sign are set, and its
        // result is stored in the model field.
        requestHeader.setModel(requestHeader.buildSignature());

        // A null array is sent as an empty array instead.
        itemList.setArray(array==null? new JSONArray() :array);
        uploadRequest.setItems(itemList);
        uploadRequest.setHeader(requestHeader);
        ConfigSettings settings = config.getConfig();
        // The URL is a decoded prefix, the configured path and a decoded suffix joined together.
        String url = StringDecoder.decode("") + settings.getPath() + StringDecoder.decode("");
        postRequest(url, uploadRequest, callback);
    }


    /**
     * Logs the request, then sends it with a callback that keeps the failure counter in shared
     * preferences.
     */
    private <T extends BaseRequest> void postRequest(final String url, final T requestBase, final RequestCallback2 callback) {
        DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("")+url+StringDecoder.decode("")+requestBase.toJson().toString());
        HttpRequester httpRequester = new HttpRequester();
        HttpRequester.ResultCallback callbackCopy = new HttpRequester.ResultCallback() {
            @Override
            public void onSuccess(String result, String header) {
                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("")+url+StringDecoder.decode("")+result);
                // Any reply resets the stored failure counter to 0, even before the body is
                // parsed.
                SharedPreferences.Editor editor = PrefsHelper.newEditor();
                editor.putInt(StringDecoder.decode(""), 0);

                editor.commit();
                // A reply that is not valid JSON is routed to onFailure with decoded status and
                // message, so it still counts as a failure.
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.optString(StringDecoder.decode(""));
                    callback.onComplete(status, response.optString(StringDecoder.decode("")), response);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(StringDecoder.decode(""),StringDecoder.decode(""),header);
                }
            }

            @Override
            public void onFailure(String status, String message, String header) {
                ConfigSettings config1 = config.getConfig();
                // Failures are counted only when both batch size and batch limit are non-zero.
                // With limit 3, a stored count of 2 becomes 3, reaches the limit, resets to 0 and
                // records the current time; a stored 0 just becomes 1.
                if (config1.getBatchSize() != 0 && config1.getBatchLimit() != 0) {
                    int failCount = PrefsHelper.getInt2(StringDecoder.decode(""), 0);
                    failCount++;
                    SharedPreferences.Editor editor = PrefsHelper.newEditor();

                    if (failCount >= config1.getBatchLimit()) {
                        editor.putInt(StringDecoder.decode(""), 0);
                        long nowTime = System.currentTimeMillis();
                        editor.putLong(StringDecoder.decode(""), nowTime);
                    } else {
                        editor.putInt(StringDecoder.decode(""), failCount);
                    }
                    editor.commit();
                }
                // The callback receives a small JSON object holding the same status and message.
                JSONObject response = new JSONObject();
                try {
                    response.put(StringDecoder.decode(""), status);
                    response.put(StringDecoder.decode(""), message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("")+url+StringDecoder.decode("")+response.toString());
                if (callback != null) {
                    callback.onComplete(status, message, response);
                }
            }
        };
        // The request method comes from config, "" when absent.
        String method = config.getString(StringDecoder.decode(""), "");

        httpRequester.send(url, requestBase, false, callbackCopy, StringDecoder.decode(""), method, config);
    }

}
