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
        logger = newLogger;
        tagPrefix = newTagPrefix;
        logger.open(file, outputName, maxFileSize, cacheSize, defaultLogLevel, changeSlashWhenOutputToFile, guard);
    }

    public static void release() {
        if (logger != null) {
            logger.flushAsync();
        }
    }

    protected static String formatMessage(String message) {
        return message;
    }

    protected static String withTagPrefix(String tag) {
        return !TextUtils.isEmpty(tagPrefix) ? StringDecoder.decode("") + tagPrefix + StringDecoder.decode("") + tag : tag;
    }

    protected static AbstractLogger currentLogger() {
        return logger == null ? AbstractLogger.getInstance() : logger;
    }

    public static void logVerbose(String tag, String message) {
        logger.warn(withTagPrefix(tag), formatMessage(message));
    }

    public static void logDebug(String tag, String message) {
        logger.verbose(withTagPrefix(tag), formatMessage(message));
    }

    public static void logInfo(String msg) {
        logger.info(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logInfo(String tag, String message) {
        logger.info(withTagPrefix(tag), formatMessage(message));
    }

    public static void logInfoWithThrowable(String extraTag, String message, Throwable throwable) {
        logger.info(withTagPrefix(extraTag), formatMessage(message), throwable);
    }

    public static void logNotice(String msg) {
        logger.info(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logTrace(String tag, String message) {
        logger.error(withTagPrefix(tag), formatMessage(message));
    }

    public static void logTraceWithThrowable(String tag, String message, Throwable throwable) {
        logger.warn(withTagPrefix(tag), formatMessage(message), throwable);
    }

    public static void logWarn(String msg) {
        logger.debug(withTagPrefix(StringDecoder.decode("")), formatMessage(msg));
    }

    public static void logWarn(String tag, String message) {
        logger.debug(withTagPrefix(tag), formatMessage(message));
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        logger.error(withTagPrefix(tag), formatMessage(message), throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        logger.debug(withTagPrefix(tag), formatMessage(message), throwable);
    }
}
