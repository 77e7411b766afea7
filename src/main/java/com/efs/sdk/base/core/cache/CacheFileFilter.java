/*
 * Decides for each cached file whether it passes the frequency limiter. Unparsable names are
 * deleted and return true, and one fixed log type always returns false. Any other type returns
 * false only when FrequencyLimiter.shouldSend approves its type and byte length.
 */
package com.efs.sdk.base.core.cache;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.FileUtils;

import java.io.File;

public final class CacheFileFilter implements LogFilter {
    @Override
    public final boolean accept(File file) {
        LogRecord parseRecord = FileUtils.parseRecord(file.getName());
        if (parseRecord == null) {
            CacheManager.InstanceHolder.getInstance();
            CacheManager.deleteFile(file);
            return true;
        } else if (StringDecoder.decode("").equals(parseRecord.meta.logType)) {
            return false;
        } else {
            if (FrequencyLimiter.getInstance().shouldSend(parseRecord.meta.logType, file.length())) {
                return false;
            }
            return true;
        }
    }
}
