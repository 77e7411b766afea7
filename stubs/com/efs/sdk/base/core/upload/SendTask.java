// Stand-in for the EFS (UMeng APM) SDK send task (SDK rest not served): sends one record and reports the end to LogSendHandler.
package com.efs.sdk.base.core.upload;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

public final class SendTask implements Runnable {
    private final LogRecord record;
    private final LogSender sender;
    private final String uuid;

    public SendTask(LogRecord record, LogSender sender, String uuid) {
        this.record = record;
        this.sender = sender;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        int failed = -1;
        try {
            HttpResponse response = sender.send(record, true);
            failed = response != null && response.succ ? 0 : -1;
        } finally {
            LogSendHandler.getInstance().scheduleSend(uuid, failed);
        }
    }
}
