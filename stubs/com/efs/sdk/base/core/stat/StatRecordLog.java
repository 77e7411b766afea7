// Stand-in for the EFS (UMeng APM) SDK stat record (SDK rest not served).
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.protocol.record.AbsRecordLog;

public final class StatRecordLog extends AbsRecordLog {
    public StatRecordLog(String logType, String event, String tag) {
        super(logType);
        put("event", event);
        put("tag", tag);
    }
}
