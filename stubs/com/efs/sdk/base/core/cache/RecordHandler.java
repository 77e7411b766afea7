// Stand-in for the EFS (UMeng APM) SDK cache strategy API (SDK rest not served).
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.model.LogRecord;

import java.io.File;

public interface RecordHandler {
    void write(LogRecord record);

    boolean validate(File file, LogRecord record);

    void recover(File file);

    void scheduleClose(String type);
}
