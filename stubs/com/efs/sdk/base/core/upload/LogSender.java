// Stand-in for the EFS (UMeng APM) SDK upload sender API (SDK rest not served).
package com.efs.sdk.base.core.upload;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

public interface LogSender {
    HttpResponse send(LogRecord record, boolean deleteAfter);
}
