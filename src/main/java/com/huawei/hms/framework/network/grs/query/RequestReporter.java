/*
 * Reports the outcome of a batch of request results as one analytics event, built on a background
 * executor. reportRequests picks one result for the event's top-level fields, preferring the first
 * with status 200 and otherwise the last. It serializes every other result into the caller's JSON
 * array, which is attached under a single key when non-empty. buildReportData turns one result
 * into an ordered string map holding either exception data or status and error code, plus the host
 * and three timings.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GRS服务数据上报
 */
public class RequestReporter {
    /**
     * 上报GRS请求结果
     */
    public static void reportRequests(final ArrayList<ResponseResult> results, final long timestamp, final JSONArray
            jsonArray, final Context context) {
        // Nothing is reported for a null context or a null or empty list.
        if (context == null || results == null || results.size() <= 0) {
            return;
        }
        if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            return;
        }
        // The work runs later on the report executor, which removes items from results and appends
        // to jsonArray, so both are modified after this method returns.
        HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable() {
            @Override
            public void run() {

                HianalyticsBaseData dataReport = new com.huawei.hms.framework.network.grs.b.b.a();
                dataReport.put(StringDecoder.decode(""), timestamp);
                dataReport.put(StringDecoder.decode(""), NetworkUtil.getNetworkType(context));

                boolean isReported = false;
                // Only the first result whose HTTP status is 200 is taken and removed from the
                // list.
                for (Iterator<ResponseResult> iter = results.iterator(); iter.hasNext(); ) {
                    ResponseResult responseResult = iter.next();
                    if (responseResult.isSuccess()) {
                        dataReport.put(RequestReporter.buildReportData(responseResult));
                        iter.remove();
                        isReported = true;
                        break;
                    }
                }

                // With no success the last entry is used: failures A, B and C put C at top level
                // and A and B into the array.
                if (!isReported && results.size() > 0) {
                    ResponseResult responseResult = results.get(results.size() - 1);
                    dataReport.put(RequestReporter.buildReportData(responseResult));
                    results.remove(responseResult);
                }

                if (results.size() > 0) {
                    for (ResponseResult responseResult : results) {
                        JSONObject jsonobj = new JSONObject(buildReportData(responseResult));
                        jsonArray.put(jsonobj);
                    }
                }

                // jsonArray may already hold entries from the caller; it is attached whenever it
                // has any.
                if (jsonArray.length() > 0) {
                    dataReport.put(StringDecoder.decode(""), jsonArray.toString());
                }

                Logger.d(StringDecoder.decode(""), StringDecoder.decode(""),
                        new JSONObject(dataReport.get()));
                HianalyticsHelper.getInstance().onEvent(dataReport.get(), StringDecoder.decode(""));
            }
        });
    }

    private static LinkedHashMap<String, String> buildReportData(ResponseResult responseResult) {
        LinkedHashMapPack builder = new LinkedHashMapPack();
        Exception exception = responseResult.getException();
        // Results built from an exception report its error code, class name and anonymized message
        // instead of status and error code.
        if (exception != null) {
            builder.put(StringDecoder.decode(""), ExceptionCode.getErrorCodeFromException(exception));
            builder.put(StringDecoder.decode(""), exception.getClass().getSimpleName());
            String exceptionMessage = exception.getMessage();
            exceptionMessage = StringUtils.anonymizeMessage(exceptionMessage);
            builder.put(StringDecoder.decode(""), exceptionMessage);
        } else {
            builder.put(StringDecoder.decode(""), responseResult.getStatusCode());
            builder.put(StringDecoder.decode(""), responseResult.getErrorCode());
        }
        try {
            String host = new URL(responseResult.getUrl()).getHost();
            builder.put(StringDecoder.decode(""), host);
        } catch (MalformedURLException e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        builder.put(StringDecoder.decode(""), responseResult.getRequestTime());
        builder.put(StringDecoder.decode(""), responseResult.getResponseTime());
        builder.put(StringDecoder.decode(""), responseResult.getElapsedTime());
        return builder.getAll();
    }
}
