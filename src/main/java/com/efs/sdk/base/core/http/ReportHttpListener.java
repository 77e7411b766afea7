/*
 * Handles upload responses as a singleton HTTP listener. On both success and error it records the
 * HTTP code, business code and URL in stats, and may raise the configured level from a sample-rate
 * field. Success also increments the success counter and, unless a flag in the response's extra
 * map is "false", forwards a string and a sample rate to FrequencyLimiter. onResult merges the
 * request's parameters into that same extra map.
 */
package com.efs.sdk.base.core.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.config.prefs.ConfigManager;
import com.efs.sdk.base.core.a.a;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ResultSource;
import com.efs.sdk.base.core.util.net.HttpRequest;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class ReportHttpListener extends AbsHttpListener {

    private ReportHttpListener() {}

    public static ReportHttpListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void onSuccess(HttpResponse rsp) {
        String str;
        int sampleRate;
        // The forward is skipped only when the flag key is present with the value "false"; a
        // missing key still forwards.
        if (!rsp.extra.containsKey(StringDecoder.decode("")) || !Boolean.FALSE.toString().equals(rsp.extra.get(StringDecoder.decode("")))) {
            String str2 = "";
            // Absent fields default to an empty string and a sample rate of 0.
            if (!rsp.extra.containsKey(StringDecoder.decode(""))) {
                str = str2;
            } else {
                str = rsp.extra.get(StringDecoder.decode(""));
            }
            sampleRate = 0;
            if (rsp.extra.containsKey(StringDecoder.decode(""))) {
                String sampleRateStr = rsp.extra.get(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(sampleRateStr)) {
                    sampleRate = Integer.parseInt(sampleRateStr, 10);
                }
            }
            Handler frequencyLimiter = FrequencyLimiter.getInstance();
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = str;
            obtain.arg1 = sampleRate;
            // Sent as message 0, so FrequencyLimiter handles it on its own looper.
            frequencyLimiter.sendMessage(obtain);
        }
        recordStat(rsp);
        WaStatReporter.WaStatReporterHolder.getInstance().counter.uploadSuccessCount.incrementAndGet();
        updateSampleRate(rsp);
        logResponse(rsp);
    }

    @Override
    public final void onError(HttpResponse response) {
        logResponse(response);
        // logResponse accepts null, but the stat and level updates need a response.
        if (response != null) {
            recordStat(response);
            updateSampleRate(response);
        }
    }

    @Override
    public final void onResult(ResultSource resultSource, Object obj) {
        HttpResponse response = (HttpResponse) obj;
        if (response != null) {
            HttpRequest request = (HttpRequest) resultSource;
            // The request's params are copied into the response's extra map, and then the
            // request's map is emptied.
            response.extra.putAll(request.params);
            request.params.clear();
            a.a();
            a.a(response);
        }
    }

    private static void logResponse(HttpResponse response) {
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String TAG = StringDecoder.decode("");
            StringBuilder sb = new StringBuilder(TAG);
            if (response == null) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(response.succ);
                sb.append(StringDecoder.decode(""));
                sb.append(response.toString());
            }
            Log.i(StringDecoder.decode(""), sb.toString());
        }
    }

    private static void updateSampleRate(HttpResponse response) {
        if (response.extra.containsKey(StringDecoder.decode(""))) {
            String sampleRateStr = response.extra.get(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(sampleRateStr)) {
                int sample = Integer.parseInt(sampleRateStr, 10);
                // The level only rises here. For example, with level 10 a sample of 20 sets it to
                // 20, while 5 leaves it at 10.
                if (sample > ConfigManager.getInstance().config.level) {
                    ConfigManager.getInstance().updateLevel(sample);
                }
            }
        }
    }

    private static void recordStat(HttpResponse response) {
        WaStatReporter.WaStatReporterHolder.getInstance().recordRequestResult(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    static final class InstanceHolder {
        private static final ReportHttpListener INSTANCE = new ReportHttpListener();
    }
}
