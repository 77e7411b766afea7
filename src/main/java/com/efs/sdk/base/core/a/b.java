/*
 * Singleton HTTP listener that reports each request's outcome to the WaStatReporter and hands
 * finished responses to a for body parsing. Errors and successes both record the HTTP code,
 * business code and URL; a success may also send one extra stat log carrying an integer read from
 * the response's extra map.
 */
package com.efs.sdk.base.core.a;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatRecordLog;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.util.concurrent.ResultSource;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public final class b extends AbsHttpListener {
    private b() {
    }

    b(byte unused) {
        this();
    }

    static final class a {
        private static final b a = new b((byte) 0);
    }

    public static b a() {
        return a.a;
    }

    /**
     * Records the HTTP code as text, the business code and the request URL of one response.
     */
    private static void a(HttpResponse httpResponse) {
        WaStatReporter.WaStatReporterHolder.getInstance().recordRequestResult(String.valueOf(httpResponse.getHttpCode()), httpResponse.getBizCode(), httpResponse.getReqUrl());
    }

    @Override
    public final void onError(HttpResponse httpResponse) {
        // A null response on error is dropped without any record.
        if (httpResponse == null) {
            return;
        }
        a(httpResponse);
    }

    @Override
    public final void onResult(ResultSource source, Object obj) {
        HttpResponse httpResponse = (HttpResponse) obj;
        if (httpResponse != null) {
            // a() only forces the singleton's creation; the parsing itself runs in the static
            // a(HttpResponse).
            com.efs.sdk.base.core.a.a.a();
            com.efs.sdk.base.core.a.a.a(httpResponse);
        }
    }

    @Override
    public final void onSuccess(HttpResponse httpResponse) {
        a(httpResponse);
        if (httpResponse.extra.containsKey(StringDecoder.decode(""))) {
            String str = httpResponse.extra.get(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(str)) {
                // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing
                // here catches it.
                int i = Integer.parseInt(str);
                WaStatReporter reporter = WaStatReporter.WaStatReporterHolder.getInstance();
                // The stat log is sent only when the reporter has a sender and stat reporting is
                // enabled globally; otherwise the parsed value is dropped.
                if (reporter.statSender != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    AbsRecordLog recordLog = new StatRecordLog(StringDecoder.decode(""), StringDecoder.decode(""), reporter.config.tag);
                    recordLog.put(StringDecoder.decode(""), i);
                    reporter.statSender.send(recordLog);
                }
            }
        }
    }
}
