/*
 * Static logging front end that keeps one AbstractLogger and an optional tag prefix shared by all
 * callers. setup must run first to install and open a logger; until then every call goes to
 * AbstractLogger.getInstance(). Each log method builds its tag with withTagPrefix and passes the
 * message through formatMessage. It then forwards both, plus any throwable, to one of the logger's
 * level methods. release asks the installed logger to flush asynchronously.
 */
package com.netease.nimlib.util.log;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log.AbstractLogger;

public abstract class NimLog {
    private static AbstractLogger logger = null;
    private static String tagPrefix = null;

    protected static void setup(AbstractLogger newLogger, String newTagPrefix, String file, String outputName,
                                int maxFileSize, int cacheSize, int defaultLogLevel, boolean changeSlashWhenOutputToFile,
                                AbstractLogger.WriteGuard guard) {
        // The logger is stored before open is called, so it stays installed even if open throws;
        // open takes defaultLogLevel before maxFileSize and cacheSize, unlike this method's
        // parameter order.
        logger = newLogger;
        tagPrefix = newTagPrefix;
        logger.open(file, outputName, defaultLogLevel, maxFileSize, cacheSize, changeSlashWhenOutputToFile, guard);
    }

    public static void release() {
        // Does nothing when setup never ran, even if log calls have gone to the default instance.
        if (logger != null) {
            logger.flushAsync();
        }
    }

    /**
     * Returns its input unchanged; every log method routes its message through here.
     */
    protected static String formatMessage(String message) {
        return message;
    }

    protected static String withTagPrefix(String tag) {
        // A null or empty prefix leaves the tag as it is; otherwise the prefix is wrapped in two
        // decoded constants and placed in front of the tag.
        return !TextUtils.isEmpty(tagPrefix) ? StringDecoder.decode("") + tagPrefix + StringDecoder.decode("") + tag : tag;
    }

    protected static AbstractLogger currentLogger() {
        return logger == null ? AbstractLogger.getInstance() : logger;
    }

    public static void logVerbose(String tag, String message) {
        currentLogger().warn(withTagPrefix(tag), formatMessage(message));
    }

    public static void logDebug(String tag, String message) {
        currentLogger().verbose(withTagPrefix(tag), formatMessage(message));
    }

    public static void logInfo(String msg) {
        // The single-argument variants use a decoded constant as the tag before prefixing.
        currentLogger().info(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logInfo(String tag, String message) {
        currentLogger().info(withTagPrefix(tag), formatMessage(message));
    }

    public static void logInfoWithThrowable(String extraTag, String message, Throwable throwable) {
        currentLogger().info(withTagPrefix(extraTag), formatMessage(message), throwable);
    }

    public static void logNotice(String msg) {
        currentLogger().info(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logTrace(String tag, String message) {
        currentLogger().error(withTagPrefix(tag), formatMessage(message));
    }

    public static void logTraceWithThrowable(String tag, String message, Throwable throwable) {
        currentLogger().warn(withTagPrefix(tag), formatMessage(message), throwable);
    }

    public static void logWarn(String msg) {
        currentLogger().debug(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logWarn(String tag, String message) {
        currentLogger().debug(withTagPrefix(tag), formatMessage(message));
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        currentLogger().error(withTagPrefix(tag), formatMessage(message), throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        currentLogger().debug(withTagPrefix(tag), formatMessage(message), throwable);
    }
}
