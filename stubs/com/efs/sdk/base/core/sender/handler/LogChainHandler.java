// Stand-in for the EFS (UMeng APM) SDK handler chain (SDK rest not served): each handler passes the record on.
package com.efs.sdk.base.core.sender.handler;

import com.efs.sdk.base.core.model.LogRecord;

public abstract class LogChainHandler {
    private LogChainHandler next;

    public LogChainHandler setNext(LogChainHandler next) {
        this.next = next;
        return next;
    }

    public abstract void handle(LogRecord record);

    protected void passToNext(LogRecord record) {
        if (next != null) {
            next.handle(record);
        }
    }

    public void decode(LogRecord record) {
        handle(record);
    }
}
