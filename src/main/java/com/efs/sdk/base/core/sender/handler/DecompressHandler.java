/*
 * A chain step that replaces an in-memory body with its compressed bytes and then always hands the
 * record on.
 */
package com.efs.sdk.base.core.sender.handler;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.CompressUtil;
import com.efs.sdk.base.core.util.Log;

public final class DecompressHandler extends LogChainHandler {

    private static boolean shouldSkip(LogRecord logRecord) {
        // && binds tighter than ||, so this reads: URL already set, or a version-1 record not yet
        // sent, or a file-based body.
        if (logRecord.hasUrl() || 1 == logRecord.meta.version && !logRecord.status.sent || 1 == logRecord.meta.compressType) {
            return true;
        }
        return false;
    }

    @Override
    public final void handle(LogRecord logRecord) {
        if (shouldSkip(logRecord)) {
            passToNext(logRecord);
            return;
        }

        byte[] result = CompressUtil.compress(logRecord.body);
        if (result == null) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            // When compression fails, the record goes on with its original body and URL.
            passToNext(logRecord);
            return;
        }

        logRecord.setBody(result);
        // The size is already refreshed by setBody, because compressType is 0 on this path.
        logRecord.setUrl(StringDecoder.decode(""));

        passToNext(logRecord);
    }
}
