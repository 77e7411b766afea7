/*
 * Appends each formatted record directly to logPath. When enabled, onOpen first passes logPath,
 * maxFileSize and cacheSize to FileUtil2.truncateFile and then logs an info record.
 */
package com.netease.nimlib.log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.file.FileUtil2;

/**
 * SDK 日志类
 */

public class FileLogger extends AbstractLogger {

    /**
     * Nothing to flush, because onWrite writes each record to the file straight away.
     */
    @Override
    void flush() {

    }

    @Override
    void onOpen(boolean enable) {
        if (enable) {
            FileUtil2.truncateFile(logPath, maxFileSize, cacheSize);
            info(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    void onWrite(String record) {
        FileUtil2.appendText(record, logPath);
    }
}
