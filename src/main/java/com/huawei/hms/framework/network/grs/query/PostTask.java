/*
 * Sends an HTTPS POST whose JSON body lists the service names known for this application, and
 * wraps the reply in a ResponseResult. buildPostBody collects the names from a configuration
 * looked up by the app's package name. fetch opens the connection, writes that body, reads the
 * response body only on status 200, and records headers and timing. It then stamps the URL, retry
 * count and wall-clock times, stores the result in the responseResult field shared with
 * RequestTask and passes it to the optional callback. call delegates to fetch so the task can run
 * on an executor.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.https.SecureConnectionOpener;
import com.huawei.hms.framework.network.grs.local.a;
import com.huawei.hms.framework.network.grs.local.b;
import com.huawei.hms.framework.network.grs.local.model.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostTask extends RequestTask implements Callable {

    private static final String TAG = "";

    public PostTask(String url, int retryTimes, TaskCallback callback, Context context, String serviceName) {
        super(url, retryTimes, callback, context, serviceName);
    }

    /**
     * build json string
     * @return post information
     */
    private String buildPostBody() {
        // A set drops duplicate names, so the JSON array order follows HashSet iteration, not the
        // configuration's order.
        Set<String> services = new HashSet<>();
        a grsRegistry = b.a(getContext().getPackageName());
        // 从注册过的包缓存中获取服务列表
        com.huawei.hms.framework.network.grs.local.model.a config = grsRegistry.a();
        // Each failure path returns an empty string, and fetch then posts a zero-byte body instead
        // of aborting.
        if (config == null) {
            Logger.w(TAG, StringDecoder.decode(""));
            return "";
        }

        Map<String, c> servicesRegDefaults = config.getServices();
        if (servicesRegDefaults != null && !servicesRegDefaults.isEmpty()) {
            for (Map.Entry<String, c> entry : servicesRegDefaults.entrySet()) {
                c serviceInfo2 = entry.getValue();
                services.add(serviceInfo2.getName());
            }
        } else {
            return "";
        }

        if (services.isEmpty()) {
            return "";
        }

        JSONObject jsonPostBody = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        for (String service : services) {
            serviceArray.put(service);
        }
        try {
            // The array is wrapped as the only key of one JSON object.
            jsonPostBody.put(StringDecoder.decode(""), serviceArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(TAG, StringDecoder.decode(""), jsonPostBody.toString(), config.a());

        return jsonPostBody.toString();
    }

    @Override
    public Object call() {
        return this.fetch();
    }

    public ResponseResult fetch() {
        Logger.i(TAG, StringDecoder.decode(""));
        byte[] rawBody = null;
        int statusCode;
        Map<String, List<String>> headers;
        long startElapsedRealtime = 0;
        long startCurrentTimeMillis = 0;
        long endCurrentTimeMillis;
        try {
            startElapsedRealtime = SystemClock.elapsedRealtime();
            startCurrentTimeMillis = System.currentTimeMillis();
            HttpsURLConnection connection = SecureConnectionOpener
                    .openSecureConnection(getUrl(), getContext(), getServiceName());
            // A null connection returns null without building a result or calling back.
            if (connection == null) {
                Logger.w(TAG, StringDecoder.decode(""));
                return null;
            }
            // 设置请求参数
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // 建立实际的连接
            connection.connect();

            // http post method
            OutputStream output = connection.getOutputStream();
            // The body is built only after connecting, and the stream is closed before
            // getResponseCode, which reads the reply.
            output.write(buildPostBody().getBytes());
            output.close();
            // 获取服务器响应
            statusCode = connection.getResponseCode();
            // Only status 200 reads the body; other statuses keep rawBody null but still pass
            // headers on.
            if (statusCode == 200) {
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    rawBody = IoUtils.toByteArray(in);
                } finally {
                    IoUtils.closeSecure(in);
                }
            }
            headers = connection.getHeaderFields();
            // 断开连接
            connection.disconnect();
            long endElapsedRealtime = SystemClock.elapsedRealtime();
            endCurrentTimeMillis = System.currentTimeMillis();
            // Elapsed time comes from the monotonic clock, for example 2000 to 2420 gives 420 ms,
            // while the request and response times below are wall-clock.
            responseResult = new ResponseResult(statusCode, headers, rawBody, endElapsedRealtime - startElapsedRealtime);
        } catch (IOException e) {
            long endElapsedRealtime = SystemClock.elapsedRealtime();
            endCurrentTimeMillis = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder.decode(""), e);
            responseResult = new ResponseResult(e, endElapsedRealtime - startElapsedRealtime);
        }
        responseResult.setUrl(getUrl());
        responseResult.setRetryCount(getRetryCount());
        responseResult.setRequestTime(startCurrentTimeMillis);
        responseResult.setResponseTime(endCurrentTimeMillis);
        if (getCallback() != null) {
            getCallback().onResponse(responseResult);
        }
        return responseResult;
    }
}
