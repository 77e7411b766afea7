package com.efs.sdk.base.core.upload;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.http.HttpRequester;
import com.efs.sdk.base.core.http.ReportHttpListener;
import com.efs.sdk.base.core.http.RequestParams;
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
        RequestParams params = RequestParams.create();
        // 设置http提交参数
        {
            params.extraData = logRecord.meta.reportUrl;
            params.subType = logRecord.meta.flag;
            params.signType = logRecord.meta.version;
            params.requestId = logRecord.meta.logType;
            params.count = logRecord.getSize();
        }
        String url = ConfigManager.getInstance().getConfigString(false);

        // 根据类型发送日志
        HttpResponse response;
        if (0 == logRecord.meta.compressType) {
            HttpRequester requester = HttpRequester.getInstance();
            byte[] body = logRecord.body;
            boolean enabled = logRecord.extra.enabled;
            String header = params.serialize();
            String requestUrl = HttpRequester.buildUrl(url, params);
            if (requester.debug) {
                Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("").concat(String.valueOf(requestUrl)));
            }
            Map<String, String> headers = new HashMap<>(1);
            headers.put(StringDecoder.decode(""), header);
            HttpRequestBuilder builder = new HttpRequestBuilder(requestUrl).withHeaders(headers);
            HttpRequest request = builder.request;
            request.data = body;
            request.isRawData = true;
            response = builder.withParam(StringDecoder.decode(""), params.requestId)
                .withParam(StringDecoder.decode(""), "" + params.count)
                .withParam(StringDecoder.decode(""), Boolean.toString(enabled))
                .withListener(ReportHttpListener.getInstance())
                .build().execute();
        } else {
            // 类型为1时直接上传文件
            if (1 == logRecord.meta.compressType) {
                response = HttpRequester.getInstance().uploadFile(url, params, logRecord.file,
                    logRecord.extra.enabled);
            } else {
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
