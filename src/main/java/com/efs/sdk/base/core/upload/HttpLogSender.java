/*
 * Uploads one cached log record over HTTP and, when asked to, deletes its file after a successful
 * send. The request parameters come from the record's metadata and the base URL from
 * ConfigManager. compressType then picks the path: 0 sends the in-memory body through
 * HttpRequestBuilder, 1 passes the record's file with the url and params to a.a().a, and any other
 * value yields an HttpResponse without a request.
 */
package com.efs.sdk.base.core.upload;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.a.a;
import com.efs.sdk.base.core.a.c;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.http.ReportHttpListener;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.net.HttpRequest;
import com.efs.sdk.base.core.util.net.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的HttpLog上报方式，封装了HTTP请求与响应
 */
public final class HttpLogSender implements LogSender {

    @Override
    public final HttpResponse send(LogRecord logRecord, boolean recordInext) {
        c params = c.a();
        // 设置http提交参数
        {
            // These parameters are copied from the record's metadata; params.m holds the record
            // size.
            params.d = logRecord.meta.reportUrl;
            params.e = logRecord.meta.flag;
            params.g = logRecord.meta.version;
            params.h = logRecord.meta.logType;
            params.m = logRecord.getSize();
        }
        String url = ConfigManager.getInstance().getConfigString(false);

        // 根据类型发送日志
        HttpResponse response;
        if (0 == logRecord.meta.compressType) {
            a requester = a.a();
            byte[] body = logRecord.body;
            boolean enabled = logRecord.status.enabled;
            // The value from params.b() is sent as the only request header, hence the map capacity
            // of 1.
            String header = params.b();
            String requestUrl = a.a(url, params);
            // The full request URL is logged only when requester.a_4 is set.
            if (requester.a_4) {
                Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("").concat(String.valueOf(requestUrl)));
            }
            Map<String, String> headers = new HashMap<>(1);
            headers.put(StringDecoder.decode(""), header);
            HttpRequestBuilder builder = new HttpRequestBuilder(requestUrl).withHeaders(headers);
            HttpRequest request = builder.request;
            request.body = body;
            request.asFile = true;
            // Log type, size and the record's enabled flag go as request parameters, and
            // ReportHttpListener is attached as the listener.
            response = builder.withParam(StringDecoder.decode(""), params.h)
                .withParam(StringDecoder.decode(""), "" + params.m)
                .withParam(StringDecoder.decode(""), Boolean.toString(enabled))
                .withListener(ReportHttpListener.getInstance())
                .build().loadResponse();
        } else {
            // 类型为1时直接上传文件
            if (1 == logRecord.meta.compressType) {
                response = a.a().a(url, params, logRecord.file,
                    logRecord.status.enabled);
            } else {
                // For any other compression type, a default HttpResponse is returned without a
                // request being made.
                response = new HttpResponse();
            }
        }

        //发送成功才进行删除
        if (response.succ && recordInext) {
            FileUtils.delete(logRecord.file);
        }
        return response;
    }
}
