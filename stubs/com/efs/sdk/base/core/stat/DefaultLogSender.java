// Stand-in for the EFS (UMeng APM) SDK sender of its own stat logs (SDK rest not served): posts through the HTTP sender.
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.upload.HttpLogSender;
import com.efs.sdk.base.core.upload.LogSender;
import com.efs.sdk.base.http.HttpResponse;

public final class DefaultLogSender implements LogSender {
    private final HttpLogSender http = new HttpLogSender();

    @Override
    public HttpResponse send(LogRecord record, boolean deleteAfter) {
        return http.send(record, deleteAfter);
    }
}
