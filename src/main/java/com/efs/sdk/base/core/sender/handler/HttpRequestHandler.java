/*
 * A chain step that uploads records marked as sent and stores the HTTP response on the record for
 * the steps after it.
 */
package com.efs.sdk.base.core.sender.handler;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.upload.LogSendHandler;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpRequestHandler extends LogChainHandler {

    @Override
    public final void handle(LogRecord logRecord) {
        // Unsent records skip the network and go straight on.
        if (!logRecord.status.sent) {
            passToNext(logRecord);
            return;
        }


        LogSendHandler sendHandler = LogSendHandler.getInstance();
        HttpResponse response;


        // getSize refreshes the length first, so the limiter sees the current body or file size.
        if (logRecord.status.checkFrequency && !FrequencyLimiter.getInstance().shouldSend(logRecord.meta.logType, logRecord.getSize())) {
            // Over the frequency limit: answer locally instead of sending
            response = new HttpResponse();
            response.data = StringDecoder.decode("");
        } else {
            ((WaStatReporter.WaStatReporterHolder)null).getInstance().netStat.countRequest();
            ((WaStatReporter.WaStatReporterHolder)null).getInstance().netStat.countUpload();
            // The false argument is passed to the sender as it stands.
            response = sendHandler.sender.send(logRecord, false);
        }

        // Later handlers read the outcome from status.response, whether it is real or built
        // locally.
        logRecord.status.response = response;


        passToNext(logRecord);
    }
}
