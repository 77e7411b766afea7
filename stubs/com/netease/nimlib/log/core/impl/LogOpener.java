// Stand-in for the NetEase IM SDK internals (not served): opens the SDK's log file behind NimLog.
package com.netease.nimlib.log.core.impl;

import com.netease.nimlib.log.AbstractLogger;
import com.netease.nimlib.log.CachedFileLogger;
import com.netease.nimlib.log.FileLogger;
import com.netease.nimlib.util.log.NimLog;

public abstract class LogOpener extends NimLog {

    /** Logs straight to the file. */
    public static void open(String tagPrefix, String dir, String fileName, int level, int maxFileSize, int cacheSize,
                            boolean consoleOutput, AbstractLogger.WriteGuard guard) {
        setup(new FileLogger(), tagPrefix, dir, fileName, maxFileSize, cacheSize, level, consoleOutput, guard);
    }

    /** Logs through a memory-mapped cache that is appended to the file in the background. */
    public static void openInBackground(String tagPrefix, String dir, String fileName, int level, int maxFileSize,
                                        int cacheSize, boolean consoleOutput, AbstractLogger.WriteGuard guard) {
        setup(new CachedFileLogger(), tagPrefix, dir, fileName, maxFileSize, cacheSize, level, consoleOutput, guard);
    }
}
