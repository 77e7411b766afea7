// Stand-in for the EFS (UMeng APM) SDK direct cache strategy (SDK rest not served): a record goes straight to the send folder.
package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;

import java.io.File;

public final class DirectRecordHandler implements RecordHandler {
    @Override
    public void write(LogRecord record) {
        File dir = CacheDirs.getSendDir(ControllerCenter.getGlobalEnvStruct().mAppContext,
                ControllerCenter.getGlobalEnvStruct().getAppid());
        FileUtils.writeBytes(new File(dir, FileUtils.buildFileName(record)), record.body);
    }

    @Override
    public boolean validate(File file, LogRecord record) {
        record.file = file;
        return file.exists();
    }

    @Override
    public void recover(File file) {
    }

    @Override
    public void scheduleClose(String type) {
    }
}
