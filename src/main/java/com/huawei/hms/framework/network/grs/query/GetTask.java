/*
 * Performs one HTTPS request for a URL through a secure connection opener and wraps the outcome in
 * a ResponseResult. fetch opens the connection, sends the request and reads the body only on
 * status 200. It then captures headers and timing, and stamps the URL, retry count and wall-clock
 * times on the result. The result is stored in the responseResult field shared with RequestTask
 * and handed to the optional callback. As a Callable the task can be submitted to an executor,
 * where call simply runs fetch.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.https.SecureConnectionOpener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GetTask extends RequestTask implements Callable {
    private static final String TAG = "";

    public GetTask(String url, int retryTimes, TaskCallback callback, Context context, String serviceName) {
        super(url, retryTimes, callback, context, serviceName);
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
            // When the opener yields no connection the method returns null at once, so no
            // ResponseResult is built and the callback is not invoked; callers must handle null.
            HttpsURLConnection connection = SecureConnectionOpener
                    .openSecureConnection(getUrl(), getContext(), getServiceName());
            if (connection == null) {
                Logger.w(TAG, StringDecoder.decode(""));
                return null;
            }
            // 设置请求参数
            connection.setRequestMethod(StringDecoder.decode(""));
            // 建立实际的连接
            connection.connect();
            // http get method
            // 获取服务器响应
            statusCode = connection.getResponseCode();
            // Any other status leaves rawBody null, yet headers are still captured so
            // ResponseResult can read them, for example on 503.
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
            // Duration uses the monotonic clock so wall-clock changes don't skew it: a start of
            // 1000 and an end of 1350 give 350 ms.
            responseResult = new ResponseResult(statusCode, headers, rawBody, endElapsedRealtime - startElapsedRealtime);
        } catch (IOException e) {
            long endElapsedRealtime = SystemClock.elapsedRealtime();
            endCurrentTimeMillis = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder.decode(""), e);
            responseResult = new ResponseResult(e,  endElapsedRealtime - startElapsedRealtime);
        }
        responseResult.setUrl(getUrl());
        responseResult.setRetryCount(getRetryCount());
        // Request and response times are wall-clock millis, set on both the success and the
        // exception path.
        responseResult.setRequestTime(startCurrentTimeMillis);
        responseResult.setResponseTime(endCurrentTimeMillis);

        if (getCallback() != null) {
            getCallback().onResponse(responseResult);
        }

        return responseResult;
    }
}
