/*
 * Fans formatted log lines out to a static list of installed loggers. install and log share one
 * class lock, so a logger being added waits until the current line has been delivered.
 */
package app.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log entry point: formats a line and hands it to every installed logger that takes its level.
 */
public final class LogBridge {
    private static final List<LeveledLogger> loggers = new ArrayList<>();

    private LogBridge() {
    }

    public static synchronized void install(LeveledLogger logger) {
        loggers.add(logger);
    }

    public static void verbose(String msg, Object... args) {
        log(android.util.Log.VERBOSE, msg, args);
    }

    public static void debug(String msg, Object... args) {
        log(android.util.Log.DEBUG, msg, args);
    }

    public static void info(String msg, Object... args) {
        log(android.util.Log.INFO, msg, args);
    }

    private static synchronized void log(int priority, String msg, Object... args) {
        if (loggers.isEmpty()) {
            return;
        }
        // Formatting runs only for a non-empty message with at least one argument; otherwise the
        // text passes unchanged, so "50%" with no arguments is never treated as a pattern.
        String line = LogUtil.isEmpty(msg) || args == null || args.length == 0 ? msg : String.format(msg, args);
        for (LeveledLogger logger : loggers) {
            if (logger.isLoggable(priority, null)) {
                logger.log(priority, null, line);
            }
        }
    }
}
