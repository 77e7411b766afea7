/*
 * Static logging entry points over the shared NimLog logger. init records whether logs are
 * persisted and opens the logger through LogOpener with size limits that depend on persistence and
 * on primary or secondary mode. Every other log method formats its message with
 * NimLog.formatMessage and sends it to NimLog.currentLogger() at a fixed level under a tag from
 * NimLog.withTagPrefix; the level follows the code, not the name, so logError writes at debug and
 * logWarn at info.
 */
package com.netease.nimlib.log2;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.log.AbstractLogger;
import com.netease.nimlib.log.core.impl.LogOpener;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.cache3.CacheDir;

public class NimLogger extends LogOpener {

    /**
     * Written by init and read through isUsePersist, which DiagnosticDumper uses to decide whether
     * a persisted log can be collected.
     */
    private static boolean usePersist = false;

    /**
     * Error level without a throwable; logWarnWithThrowable and logErrorWithThrowable are the only
     * other error-level methods, and they also pass the throwable.
     */
    public static void logA(String msg) {
        NimLog.currentLogger().error(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    /**
     * Until this runs, isUsePersist reports false.
     */
    public static void init(boolean usePersist, String cacheDir, int level, boolean consoleOutput) {
        NimLogger.usePersist = usePersist;
        // The tag is null when neither primary nor secondary mode is active.
        String productTag = NimStatus.isPrimaryMode() ? StringDecoder.decode("") : NimStatus.isSecondaryMode() ? StringDecoder.decode("") : null;

        // The lambda calls isFileLoggingEnabled whenever LogOpener invokes it, so CacheDir
        // readiness is checked at that moment rather than once here.
        AbstractLogger.WriteGuard guard = () -> isFileLoggingEnabled();

        // The name depends on persistence and, only when persisting, on primary mode.
        String appName = StringDecoder.decode(usePersist ? (NimStatus.isPrimaryMode() ? "" : "") : "");
        if (usePersist) {
            // Persisted primary mode gets a 16 MiB size limit with auto-zip beyond 8 MiB; other
            // persisted modes get 8 MiB and 4 MiB.
            int maxFileSize = NimStatus.isPrimaryMode() ? 1024 * 1024 * 16 : 1024 * 1024 * 8;
            int autoZipBeyond = NimStatus.isPrimaryMode() ? 1024 * 1024 * 8 : 1024 * 1024 * 4;
            // Persisted logs are opened through openInBackground; the non-persisted branch uses
            // open with 24 MiB and 8 MiB.
            LogOpener.openInBackground(productTag, cacheDir, appName, level, maxFileSize, autoZipBeyond, consoleOutput, guard);
        } else {
            LogOpener.open(productTag, cacheDir, appName, level,1024 * 1024 * 24, 1024 * 1024 * 8, consoleOutput, guard);
        }
    }

    /**
     * logC, logH, logL, logN, logR, logT, logW and logZ write at debug; the other letter methods
     * from logB on write at info.
     */
    public static void logB(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logC(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    /**
     * Backs the WriteGuard built in init; returns what CacheDir.getInstance().ensureReady()
     * reports.
     */
    private static boolean isFileLoggingEnabled() {
        return CacheDir.getInstance().ensureReady();
    }

    public static void logE(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logF(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logG(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logH(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logI(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logJ(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logK(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logL(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logM(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logN(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logO(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logP(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logQ(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logR(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logS(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logT(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logU(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logV(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logW(String msg) {
        // Debug level; ConditionWaiter logs its wait and notify steps through this method.
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logX(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logY(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logZ(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    /**
     * Error level, handing e on to the logger.
     */
    public static void logWarnWithThrowable(String msg, Throwable e) {
        NimLog.currentLogger().error(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg), e);
    }

    /**
     * Info level despite the name.
     */
    public static void logWarn(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static boolean isUsePersist() {
        return usePersist;
    }

    /**
     * Debug level despite the name; logErrorWithThrowable is the error-level variant.
     */
    public static void logError(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logErrorWithThrowable(String msg, Throwable e) {
        NimLog.currentLogger().error(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg), e);
    }
    /**
     * From here to the end, logTrace, debug, logVerbose and logDebug write at debug and the others
     * at info.
     */
    public static void log(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logMessage(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logTrace(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void debug(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logChatRoom(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logNotice(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logInfo(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logVerbose(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void info(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logSession(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logDump(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logDebug(String msg) {
        NimLog.currentLogger().debug(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }

    public static void logIpc(String msg) {
        NimLog.currentLogger().info(NimLog.withTagPrefix(StringDecoder.decode("")), NimLog.formatMessage(msg));
    }
}
