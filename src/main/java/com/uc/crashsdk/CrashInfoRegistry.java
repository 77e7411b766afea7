/*
 * Keeps process-wide registries of extra crash-report content in static fields, along with app
 * version data: header key/value pairs, dump files, text-producing callbacks, bounded line caches
 * and registered threads. Each registry pairs a map with an insertion-ordered name list guarded by
 * the map's monitor, so writers emit entries in registration order. The add and register methods
 * cap how many entries each log type may hold. When CrashStateManager.nativeBridgeEnabled is set,
 * they also mirror each entry to native through JNIBridge and clear type bits native did not
 * accept, and the push methods replay every stored entry to native. The write methods stream
 * Java-flagged or whitelisted entries into a report OutputStream, and runTask handles the
 * repeating collect task (201) and the version-sync task (202).
 */
package com.uc.crashsdk;

import android.content.pm.PackageInfo;
import android.util.Log;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.util.CrashTask;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.TaskDispatcher;
import com.uc.crashsdk.util.XorFileStore;
import com.uc.crashsdk.export.LogType;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class CrashInfoRegistry {
    /**
     * Package whose PackageInfo loadPackageInfo queries for version name, version code and last
     * update time.
     */
    public static String packageName = "";
    public static String buildInfo = "";

    /**
     * Header values keyed by name; headerKeys holds each key once in first-insertion order, and
     * both are guarded by headerInfo's monitor.
     */
    private static final Map<String, String> headerInfo = new HashMap<String, String>();
    private static final List<String> headerKeys = new ArrayList<String>();

    /**
     * Filled lazily by getCrashVersionInfo from the native file path, and set to "" when that read
     * yields null.
     */
    private static String crashVersionInfo = "";

    /**
     * Null until loadPackageInfo succeeds; getVersionName uses null to decide whether to load.
     */
    private static String versionName = null;

    /**
     * -1 marks package info as not loaded; getVersionCode retries the load while it stays -1.
     */
    private static int versionCode = -1;

    /**
     * Stays 0 until loadPackageInfo succeeds, and only getVersionName or getVersionCode trigger
     * that load.
     */
    private static long lastUpdateTime = 0;

    // entry: {type, file path, read as text, write name line, delete after write}
    private static final HashMap<String, Object[]> dumpFileInfo = new HashMap<String, Object[]>();
    /**
     * Paths in registration order, each added once when its first accepted flags arrive; read and
     * changed only under the dumpFileInfo lock.
     */
    private static final List<String> dumpFileNames = new ArrayList<String>();
    /**
     * Per-type dump file counts checked against the limit of 10 in addDumpFile; nothing in this
     * class decrements them.
     */
    private static int javaDumpCount = 0;
    private static int nativeDumpCount = 0;
    private static int unexpDumpCount = 0;
    private static int anrDumpCount = 0;

    // entry: {type, callable, native callback, native argument}
    private static final HashMap<String, Object[]> callbackInfo = new HashMap<String, Object[]>();
    /**
     * Callback names in registration order, iterated under the callbackInfo lock.
     */
    private static final List<String> callbackNames = new ArrayList<String>();
    /**
     * Java callbacks are limited to 8 in total, with timed (nonzero timeout) and untimed each at
     * most 6. Native callbacks are limited to 6 in total, with timed and untimed each at most 4.
     */
    private static int javaCallbackCount = 0;
    private static int nativeCallbackCount = 0;
    private static int unexpCallbackCount = 0;
    private static int anrCallbackCount = 0;
    private static int javaTimedCallbackCount = 0;
    private static int nativeTimedCallbackCount = 0;

    /**
     * Registered threads keyed by thread id cast to int, each entry holding a weak reference to
     * the thread and its label; threadIds keeps ids in first-registration order.
     */
    private static final SparseArray<Object[]> threadInfo = new SparseArray<Object[]>();
    private static final List<Integer> threadIds = new ArrayList<Integer>();

    // entry: {max line count, type, lines}
    private static final HashMap<String, Object[]> cachedInfo = new HashMap<String, Object[]>();
    /**
     * Tags in registration order; the per-type counts below are limited to 8 by
     * registerCachedEntry.
     */
    private static final List<String> cachedNames = new ArrayList<String>();
    private static int cachedJavaCount = 0;
    private static int cachedNativeCount = 0;
    private static int cachedAnrCount = 0;

    /**
     * Checked by task 201 together with the bridge flag before it sends the native collect
     * command.
     */
    static boolean nativeReady = false;

    /**
     * A single shared instance, so scheduleCollect can cancel it or ask whether it is still
     * pending.
     */
    private static Runnable collectTask = new CrashTask(201);

    /**
     * versionLoaded makes getCrashVersionInfo read the file once, versionSynced makes
     * syncVersionInfo post task 202 once, and environmentLogged makes logEnvironmentOnce log once.
     */
    private static boolean versionLoaded = false;
    private static boolean versionSynced = false;
    private static boolean environmentLogged = false;

    /**
     * Returns the cached name if present; otherwise it loads package info and returns the new
     * value, or "" if loading failed. A successful load can still leave the name null when the
     * package declares none.
     */
    public static String getVersionName() {
        String version = versionName;
        if (version != null) {
            return version;
        }
        return loadPackageInfo() ? versionName : "";
    }

    static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Retries the load on each call while the code is still -1, so it keeps returning -1 for as
     * long as loading fails.
     */
    static int getVersionCode() {
        if (versionCode == -1) {
            loadPackageInfo();
        }
        return versionCode;
    }

    /**
     * Renders every header in insertion order as key, decoded separator, value (omitted when null)
     * and newline. It appends a formatted header summary and stores the text through XorFileStore
     * at the ANR file path. The text is built under the header lock but written after the lock is
     * released.
     */
    static void writeHeaderFile() {
        StringBuilder text = new StringBuilder();
        synchronized (headerInfo) {
            for (String key : headerKeys) {
                String value = headerInfo.get(key);
                text.append(key).append(StringDecoder.decode(""));
                if (value != null) {
                    text.append(value);
                }
                text.append("\n");
            }
        }
        text.append(String.format(Locale.US, StringDecoder.decode(""), CrashConfig.getHeaderSummary()));
        XorFileStore.writeXorFile(CrashStateManager.getAnrFilePath(), text.toString());
    }

    /**
     * Requires the native bridge to be enabled. Replays every stored header to native in insertion
     * order, null values included.
     */
    static void pushHeaderInfo() {
        assert CrashStateManager.nativeBridgeEnabled;
        synchronized (headerInfo) {
            for (String key : headerKeys) {
                JNIBridge.nativeAddHeaderInfo(key, headerInfo.get(key));
            }
        }
    }

    /**
     * Returns a new zero-length array on each call.
     */
    public static byte[] getEmptyBytes() {
        return new byte[] {};
    }

    /**
     * Requires the bridge. Only entries whose type has native (1), unexpected (256) or ANR
     * (0x100000) are sent, since 0x100101 is exactly those three bits; Java-only files stay on the
     * Java side.
     */
    static void pushDumpFiles() {
        assert CrashStateManager.nativeBridgeEnabled;
        synchronized (dumpFileInfo) {
            for (String path : dumpFileNames) {
                Object[] entry = dumpFileInfo.get(path);
                int type = (Integer) entry[0];
                if ((type & 0x100101) != 0) {
                    JNIBridge.nativeAddDumpFile(
                            path,
                            (String) entry[1],
                            (Boolean) entry[2],
                            (Boolean) entry[3],
                            type,
                            (Boolean) entry[4]
                    );
                }
            }
        }
    }

    /**
     * Joins Java-flagged paths in registration order. isFirst keeps the decoded separator from
     * preceding the first name, and the result is empty when no path qualifies.
     */
    static String getDumpFileNames() {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        synchronized (dumpFileInfo) {
            for (String path : dumpFileNames) {
                if (LogType.isForJava((Integer) dumpFileInfo.get(path)[0])) {
                    if (!isFirst) {
                        result.append(StringDecoder.decode(""));
                    }
                    result.append(path);
                    isFirst = false;
                }
            }
        }
        return result.toString();
    }

    /**
     * As in pushDumpFiles, only native, unexpected or ANR callbacks are replayed, with their
     * stored timeout and line limit; the Java Callable itself is not passed.
     */
    static void pushCallbackInfo() {
        assert CrashStateManager.nativeBridgeEnabled;
        synchronized (callbackInfo) {
            for (String name : callbackNames) {
                Object[] entry = callbackInfo.get(name);
                int type = (Integer) entry[0];
                if ((type & 0x100101) != 0) {
                    JNIBridge.nativeAddCallbackInfo(
                            name,
                            type,
                            (Long) entry[2],
                            (Integer) entry[3]
                    );
                }
            }
        }
    }

    /**
     * Same join as getDumpFileNames, over Java-flagged callback names; it additionally locks
     * callbackNames inside the callbackInfo lock.
     */
    static String getCallbackNames() {
        synchronized (callbackInfo) {
            StringBuilder result = new StringBuilder();
            boolean isFirst = true;
            synchronized (callbackNames) {
                for (String name : callbackNames) {
                    if (LogType.isForJava((Integer) callbackInfo.get(name)[0])) {
                        if (!isFirst) {
                            result.append(StringDecoder.decode(""));
                        }
                        result.append(name);
                        isFirst = false;
                    }
                }
            }
            return result.toString();
        }
    }

    /**
     * Replays caches flagged native or ANR (mask 0x100001). Each cache is created with its stored
     * limit and type; only if creation returns nonzero are its lines re-added oldest first,
     * stopping at the first line native rejects.
     */
    static void pushCachedInfo() {
        assert CrashStateManager.nativeBridgeEnabled;
        synchronized (cachedInfo) {
            for (String tag : cachedNames) {
                Object[] entry = cachedInfo.get(tag);
                int maxCount = (Integer) entry[0];
                int type = (Integer) entry[1];
                @SuppressWarnings("unchecked")
                List<String> snapshot = (List<String>) entry[2];
                if ((type & 0x100001) != 0) {
                    if (JNIBridge.nativeCreateCachedInfo(tag, maxCount, type) != 0) {
                        for (String line : snapshot) {
                            if (!JNIBridge.nativeAddCachedInfo(tag, line)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the type from entry[1] because cached entries store the line limit first, unlike dump
     * file and callback entries.
     */
    static String getCachedNames() {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        synchronized (cachedInfo) {
            for (String tag : cachedNames) {
                if (LogType.isForJava((Integer) cachedInfo.get(tag)[1])) {
                    if (!isFirst) {
                        result.append(StringDecoder.decode(""));
                    }
                    result.append(tag);
                    isFirst = false;
                }
            }
        }
        return result.toString();
    }

    /**
     * Reads the stored version file only on the first call. Later calls return the cached value
     * even if task 202 has rewritten the file since.
     */
    public static String getCrashVersionInfo() {
        if (!versionLoaded) {
            crashVersionInfo = XorFileStore.readXorFile(CrashStateManager.getNativeFilePath());
            versionLoaded = true;
            if (crashVersionInfo == null) {
                crashVersionInfo = "";
            }
        }
        return crashVersionInfo;
    }

    /**
     * On the first call it logs the environment and posts task 202, which reads, compares and
     * pushes the version. Later calls only push the already cached version string to native when
     * the bridge is on.
     */
    public static void syncVersionInfo() {
        logEnvironmentOnce();
        if (versionSynced) {
            if (CrashStateManager.nativeBridgeEnabled) {
                JNIBridge.set(128, crashVersionInfo);
            }
            return;
        }
        versionSynced = true;
        TaskDispatcher.post(0, new CrashTask(202));
    }

    /**
     * Queries PackageManager for packageName with no flags and stores name, update time and code
     * together. Any Throwable, such as an unknown package, goes to handleThrowableQuietly and
     * yields false, leaving earlier values unchanged.
     */
    private static boolean loadPackageInfo() {
        try {
            PackageInfo info = CrashUtil.getContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionName = info.versionName;
            lastUpdateTime = info.lastUpdateTime;
            versionCode = info.versionCode;
            return true;
        } catch (Throwable t) {
            CrashUtil.handleThrowableQuietly(t);
            return false;
        }
    }

    /**
     * Logs runtime, SDK version and process summaries once. If logging is disabled, or the bridge
     * is off while dumps are enabled, it returns without marking itself done, so a later call can
     * still log.
     */
    private static void logEnvironmentOnce() {
        if (environmentLogged) {
            return;
        }
        if (!CrashConfig.isLoggingEnabled()) {
            return;
        }
        if (CrashStateManager.nativeBridgeEnabled || !CrashStateManager.dumpEnabled) {
            String version = String.format(
                    Locale.US,
                    StringDecoder.decode(""),
                    CrashConfigManager.getVersion(),
                    CrashConfigManager.getSubVersion(),
                    CrashConfigManager.getBuildId()
            );
            LogUtil.logWarnNative(StringDecoder.decode(""), StringDecoder.decode("") + CrashConfig.getRuntimeSummary());
            LogUtil.logWarnNative(StringDecoder.decode(""), StringDecoder.decode("") + version);
            LogUtil.logWarnNative(StringDecoder.decode(""), StringDecoder.decode("") + CrashConfig.getProcessSummary());
            environmentLogged = true;
        }
    }

    /**
     * An unknown name produces decoded text followed by the name, and a registered Callable
     * supplies its result. A Throwable raised while producing the text is appended as decoded text
     * plus its stack trace instead of propagating, and an empty result is replaced by fixed
     * decoded text. Both callers hold the callbackInfo lock.
     */
    private static StringBuilder buildCallbackText(String name, boolean toJava) {
        StringBuilder out = new StringBuilder();
        try {
            Object[] entry = callbackInfo.get(name);
            try {
                String text = null;
                if (entry == null) {
                    text = StringDecoder.decode("") + name;
                } else {
                    @SuppressWarnings("unchecked")
                    Callable<String> callable = (Callable<String>) entry[1];
                    if (callable != null) {
                        text = callable.call();
                    } else {
                        text = d.a(name, toJava);
                    }
                }
                if (text != null) {
                    out.append(text);
                }
            } catch (Throwable t) {
                out.append(StringDecoder.decode(""));
                out.append(Log.getStackTraceString(t));
            }
        } catch (Throwable t) {
            CrashUtil.handleThrowable(t);
        }
        try {
            if (out.length() == 0) {
                out.append(StringDecoder.decode(""));
            }
        } catch (Throwable t) {
            CrashUtil.handleThrowable(t);
        }
        return out;
    }

    /**
     * A key keeps its first-insertion position, and updating an existing key only replaces its
     * value. The native copy is updated immediately when the bridge is on, and onHeaderInfoChanged
     * runs under the header lock on every call.
     */
    public static void putHeaderInfo(String key, String value) {
        synchronized (headerInfo) {
            if (!headerInfo.containsKey(key)) {
                headerKeys.add(key);
            }
            headerInfo.put(key, value);
            if (CrashStateManager.nativeBridgeEnabled) {
                JNIBridge.nativeAddHeaderInfo(key, value);
            }
            CrashConfig.onHeaderInfoChanged();
        }
    }

    /**
     * Returns null for empty input; otherwise the parts split on the decoded pattern, with empty
     * parts dropped. Limit 20 yields at most 20 parts, the last keeping any remaining text
     * unsplit.
     */
    static ArrayList<String> splitNonEmpty(String text) {
        if (CrashUtil.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(StringDecoder.decode(""), 20);
        ArrayList<String> result = new ArrayList<String>();
        for (String part : parts) {
            if (!CrashUtil.isEmpty(part)) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * Each header line is encoded and written separately, so an encoding or stream failure on one
     * key is recorded through writeThrowable and the remaining keys are still written.
     */
    static void writeHeaderInfo(OutputStream os, String charset) {
        synchronized (headerInfo) {
            for (String key : headerKeys) {
                try {
                    StringBuilder sb = new StringBuilder(11);
                    sb.append(key);
                    sb.append(StringDecoder.decode(""));
                    String value = headerInfo.get(key);
                    if (value != null) {
                        sb.append(value);
                    }
                    sb.append("\n");
                    os.write(sb.toString().getBytes(charset));
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
            }
        }
    }

    /**
     * Returns 0 for a null tag or line; lines longer than 2048 characters are cut to their first
     * 2048.
     */
    public static int addCachedLine(String tag, String line) {
        int targets = 0;
        if (tag == null || line == null) {
            return 0;
        }
        if (line.length() > 2048) {
            line = line.substring(0, 2048);
        }
        synchronized (cachedInfo) {
            // For a registered tag the line joins its Java-side list. The result collects the
            // targets reached: Java (16) from the flags, and, with the bridge off, native (1) and
            // ANR (0x100000) from the flags too.
            Object[] entry = cachedInfo.get(tag);
            int typeFlags = 0;
            if (entry != null) {
                int maxCount = (Integer) entry[0];
                typeFlags = (Integer) entry[1];
                @SuppressWarnings("unchecked")
                List<String> snapshot = (List<String>) entry[2];
                // keep at most maxCount lines, dropping the oldest
                if (snapshot.size() >= maxCount) {
                    // Example: with maxCount 3 and lines [a, b, c], adding d removes a and leaves
                    // [b, c, d].
                    snapshot.remove(0);
                }
                snapshot.add(line);
                if (LogType.isForJava(typeFlags)) {
                    targets = LogType.addType(targets, 16);
                }
                if (!CrashStateManager.nativeBridgeEnabled) {
                    if (LogType.isForNative(typeFlags)) {
                        targets = LogType.addType(targets, 1);
                    }
                    if (LogType.isForANR(typeFlags)) {
                        targets = LogType.addType(targets, 1048576);
                    }
                }
            }
            // With the bridge on, native and ANR count only if native accepted the line. An
            // unregistered tag leaves typeFlags at 0, so the result is 0 even when native accepts.
            // Example: flags 17 with native accepting returns 16 | 1 = 17.
            if (CrashStateManager.nativeBridgeEnabled) {
                if (JNIBridge.nativeAddCachedInfo(tag, line)) {
                    if (LogType.isForNative(typeFlags)) {
                        targets = LogType.addType(targets, 1);
                    }
                    if (LogType.isForANR(typeFlags)) {
                        targets = LogType.addType(targets, 1048576);
                    }
                }
            }
            return targets;
        }
    }

    /**
     * Returns 0 for null arguments or a path over 256 characters. The second argument is stored as
     * entry[1], which writeDumpFiles and pushDumpFiles use as the file to read. Repeat calls merge
     * new type bits into the existing ones.
     */
    public static int addDumpFile(String path, String description, boolean toJava, boolean toNative, int typeFlags, boolean parentHidden) {
        if (path == null || description == null) {
            return 0;
        }
        if (path.length() > 256) {
            String message = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), message, null);
            return 0;
        }
        synchronized (dumpFileInfo) {
            int previousType = 0;
            int nextType = typeFlags;
            if (dumpFileInfo.containsKey(path)) {
                previousType = (Integer) dumpFileInfo.get(path)[0];
                nextType = LogType.addType(previousType, typeFlags);
            }
            // at most 10 dump files per log type
            if (LogType.isForJava(nextType) && !LogType.isForJava(previousType)) {
                // A type this path already holds is not counted again. A new type past the limit
                // of 10 is dropped from the returned flags instead of failing the whole call.
                if (javaDumpCount >= 10) {
                    nextType = LogType.removeType(nextType, 16);
                } else {
                    javaDumpCount++;
                }
            }
            if (LogType.isForNative(nextType) && !LogType.isForNative(previousType)) {
                if (nativeDumpCount >= 10) {
                    nextType = LogType.removeType(nextType, 1);
                } else {
                    nativeDumpCount++;
                }
            }
            if (LogType.isForUnexp(nextType) && !LogType.isForUnexp(previousType)) {
                if (unexpDumpCount >= 10) {
                    nextType = LogType.removeType(nextType, 256);
                } else {
                    unexpDumpCount++;
                }
            }
            if (LogType.isForANR(nextType) && !LogType.isForANR(previousType)) {
                if (anrDumpCount >= 10) {
                    nextType = LogType.removeType(nextType, 1048576);
                } else {
                    anrDumpCount++;
                }
            }
            // 0x100111 covers Java, native, unexpected and ANR. If every requested type was
            // dropped, the path is not recorded and the remaining flags are returned. Example:
            // with ten Java files held, a new Java-only path returns 0 and is not stored.
            boolean hasTarget = (nextType & 0x100111) != 0;
            if (!hasTarget) {
                return nextType;
            }
            // previousType is 0 only for a new path, so each path enters the name list once.
            if (previousType == 0) {
                dumpFileNames.add(path);
            }
            // Native is consulted only when the caller's own flags ask for native, unexpected or
            // ANR. Native, unexpected and ANR bits that native does not report handling are
            // cleared from the stored and returned flags.
            if (CrashStateManager.nativeBridgeEnabled && (typeFlags & 0x100101) != 0) {
                int handledTypes = JNIBridge.nativeAddDumpFile(path, description, toJava, toNative, typeFlags, parentHidden);
                if (!LogType.isForNative(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1);
                }
                if (!LogType.isForUnexp(handledTypes)) {
                    nextType = LogType.removeType(nextType, 256);
                }
                if (!LogType.isForANR(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1048576);
                }
            }
            // The entry is overwritten on every accepted call, so the file path and the three
            // booleans take the latest values.
            dumpFileInfo.put(path, new Object[] {
                    nextType,
                    description,
                    toJava,
                    toNative,
                    parentHidden
            });
            return nextType;
        }
    }

    /**
     * With a whitelist, exactly the listed tags are written regardless of type; without one, every
     * Java-flagged tag is written. Each tag gets a heading formatted from its tag, current line
     * count and limit, then its lines, then a newline and separator. Each part catches its own
     * failure, so one broken part does not skip the rest.
     */
    static void writeCachedInfo(OutputStream os, String charset, String separator, ArrayList<String> whitelist) {
        synchronized (cachedInfo) {
            for (String tag : cachedNames) {
                Object[] entry = cachedInfo.get(tag);
                int maxCount = (Integer) entry[0];
                int typeFlags = (Integer) entry[1];
                @SuppressWarnings("unchecked")
                List<String> snapshot = (List<String>) entry[2];
                boolean include = whitelist != null ? containsName(whitelist, tag) : LogType.isForJava(typeFlags);
                if (include) {
                    try {
                        os.write(String.format(
                                Locale.US,
                                StringDecoder.decode(""),
                                tag,
                                snapshot.size(),
                                maxCount
                        ).getBytes(charset));
                    } catch (Throwable t) {
                        CrashConfig.writeThrowable(t, os);
                    }
                    try {
                        for (String line : snapshot) {
                            os.write(line.getBytes(charset));
                            os.write("\n".getBytes(charset));
                        }
                    } catch (Throwable t) {
                        CrashConfig.writeThrowable(t, os);
                    }
                    try {
                        os.write("\n".getBytes(charset));
                        os.write(separator.getBytes(charset));
                    } catch (Throwable t) {
                        CrashConfig.writeThrowable(t, os);
                    }
                }
            }
            // In debug mode, whitelisted names with no registered cache are reported through
            // writeMissingEntry.
            if (whitelist != null && CrashConfig.isDebugMode()) {
                for (String name : whitelist) {
                    if (!containsName(cachedNames, name)) {
                        CrashConfig.writeMissingEntry(os, StringDecoder.decode(""), name);
                    }
                }
            }
        }
    }

    /**
     * Writes the selected dump files in registration order, each limited by a budget shared across
     * the whole call. Selection follows the same whitelist-or-Java rule as writeCachedInfo.
     */
    static void writeDumpFiles(OutputStream os, String charset, ArrayList<String> whitelist) {
        boolean includeAll = whitelist == null;
        boolean debugMode = CrashConfig.isDebugMode();
        synchronized (dumpFileInfo) {
            int written = 0;
            for (String path : dumpFileNames) {
                try {
                    Object[] entry = dumpFileInfo.get(path);
                    boolean include = whitelist != null ? containsName(whitelist, path) : LogType.isForJava((Integer) entry[0]);
                    if (!include) {
                        continue;
                    }
                    String filePath = (String) entry[1];
                    boolean toJava = (Boolean) entry[2];
                    boolean toNative = (Boolean) entry[3];
                    boolean parentHidden = (Boolean) entry[4];
                    // The path line is written only for entries registered with the fourth
                    // argument true.
                    if (toNative) {
                        os.write((path + "\n").getBytes(charset));
                    }
                    // total output is capped at 150 KB, each file at 20 KB
                    if (written > 153600) {
                        written = 153600;
                    }
                    // Example: after 140000 bytes, budget = min(20480, 13600) = 13600. Once the
                    // running total passes 153600 it is clamped, so every later budget is 0.
                    int budget = Math.min(20480, 153600 - written);
                    // In debug mode, files not starting with the decoded prefix are written as a
                    // reference through writeFileReference instead of their content, and that
                    // branch adds nothing to written.
                    if (debugMode && !filePath.startsWith(StringDecoder.decode(""))) {
                        CrashConfig.writeFileReference(os, StringDecoder.decode(""), filePath, budget, toJava, parentHidden);
                    } else {
                        // entry[2] chooses between text and binary reading, and the returned byte
                        // count feeds the shared budget.
                        if (toJava) {
                            written += CrashConfig.writeTextFile(os, filePath, budget);
                        } else {
                            written += CrashConfig.writeBinaryFile(os, filePath, budget);
                        }
                    }
                    // Files registered with the last flag are deleted after being written, but
                    // only in a full, non-whitelisted report outside debug mode.
                    if (parentHidden && includeAll && !debugMode) {
                        File target = new File(filePath);
                        if (target.exists()) {
                            target.delete();
                        }
                    }
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
            }
            if (whitelist != null && debugMode) {
                for (String name : whitelist) {
                    if (!containsName(dumpFileNames, name)) {
                        CrashConfig.writeMissingEntry(os, StringDecoder.decode(""), name);
                    }
                }
            }
        }
    }

    /**
     * Expects a registered tag. Formats the tag, line count and limit as a heading, then appends
     * each stored line followed by a newline.
     */
    static String getCachedInfoText(String tag) {
        StringBuilder out = new StringBuilder();
        synchronized (cachedInfo) {
            Object[] entry = cachedInfo.get(tag);
            int maxCount = (Integer) entry[0];
            @SuppressWarnings("unchecked")
            List<String> snapshot = (List<String>) entry[2];
            out.append(String.format(Locale.US, StringDecoder.decode(""), tag, snapshot.size(), maxCount));
            for (String line : snapshot) {
                out.append(line);
                out.append("\n");
            }
        }
        return out.toString();
    }

    /**
     * Returns null for an unregistered path; otherwise it formats entry[1] with decoded text and
     * the two stored flags as 1 or 0.
     */
    static String getDumpFileInfo(String path) {
        synchronized (dumpFileInfo) {
            Object[] entry = dumpFileInfo.get(path);
            if (entry == null) {
                return null;
            }
            String description = (String) entry[1];
            boolean toJava = (Boolean) entry[2];
            boolean toNative = (Boolean) entry[3];
            return String.format(
                    Locale.US,
                    StringDecoder.decode(""),
                    description,
                    StringDecoder.decode(""),
                    toJava ? 1 : 0,
                    toNative ? 1 : 0
            );
        }
    }

    /**
     * Null or empty names never match; otherwise it does an exact, case-sensitive equals scan.
     */
    private static boolean containsName(List<String> whitelist, String name) {
        if (CrashUtil.isEmpty(name)) {
            return false;
        }
        for (String item : whitelist) {
            if (name.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for a null name. Re-registering with no new type bits returns the stored flags and
     * keeps the old callable and limits. Otherwise the merged flags are capped per type, and the
     * whole entry, callable included, is replaced.
     */
    public static int addCallbackInfo(String name, int typeFlags, Callable<String> callable, long timeoutMs, int maxLines) {
        if (name == null) {
            return 0;
        }
        synchronized (callbackInfo) {
            int previousType = 0;
            int nextType = typeFlags;
            if (callbackInfo.containsKey(name)) {
                previousType = (Integer) callbackInfo.get(name)[0];
                nextType = LogType.addType(previousType, typeFlags);
                if (previousType == nextType) {
                    return previousType;
                }
            }
            // remember which counters were taken so they can be given back if native registration fails
            boolean countedNative = false;
            boolean countedTimed = false;
            boolean countedAnr = false;
            boolean countedUnexp = false;
            if (LogType.isForJava(nextType) && !LogType.isForJava(previousType)) {
                boolean limitHit = false;
                // Example: 6 timed then 2 untimed registrations fill all 8 Java slots. Earlier, a
                // 7th timed one is refused because the timed count has already reached 6.
                if (javaCallbackCount >= 8) {
                    limitHit = true;
                } else if (timeoutMs != 0) {
                    if (javaTimedCallbackCount < 6) {
                        javaTimedCallbackCount++;
                        javaCallbackCount++;
                    } else {
                        limitHit = true;
                    }
                } else if (javaCallbackCount - javaTimedCallbackCount < 6) {
                    javaCallbackCount++;
                } else {
                    limitHit = true;
                }
                if (limitHit) {
                    nextType = LogType.removeType(nextType, 16);
                }
            }
            if (LogType.isForNative(nextType) && !LogType.isForNative(previousType)) {
                boolean limitHit = false;
                // Example: 4 untimed registrations make nativeCallbackCount -
                // nativeTimedCallbackCount equal 4. A 5th untimed one then fails, while timed ones
                // can still take the remaining 2 slots.
                if (nativeCallbackCount >= 6) {
                    limitHit = true;
                } else if (timeoutMs != 0) {
                    if (nativeTimedCallbackCount < 4) {
                        countedTimed = true;
                        countedNative = true;
                        nativeTimedCallbackCount++;
                        nativeCallbackCount++;
                    } else {
                        limitHit = true;
                    }
                } else if (nativeCallbackCount - nativeTimedCallbackCount < 4) {
                    countedNative = true;
                    nativeCallbackCount++;
                } else {
                    limitHit = true;
                }
                if (limitHit) {
                    nextType = LogType.removeType(nextType, 1);
                }
            }
            if (LogType.isForANR(nextType) && !LogType.isForANR(previousType)) {
                // ANR and unexpected callbacks are each limited to 6, with no timed split.
                if (anrCallbackCount < 6) {
                    countedAnr = true;
                    anrCallbackCount++;
                } else {
                    nextType = LogType.removeType(nextType, 1048576);
                }
            }
            if (LogType.isForUnexp(nextType) && !LogType.isForUnexp(previousType)) {
                if (unexpCallbackCount < 6) {
                    countedUnexp = true;
                    unexpCallbackCount++;
                } else {
                    nextType = LogType.removeType(nextType, 256);
                }
            }
            // If every requested type was refused, the name is not recorded and the reduced flags
            // are returned.
            boolean hasTarget = (nextType & 0x100111) != 0;
            if (!hasTarget) {
                return nextType;
            }
            if (previousType == 0) {
                callbackNames.add(name);
            }
            // Native receives the caller's flags, not the merged ones. Each of native, ANR and
            // unexpected that native does not report handling is cleared, and if this call took
            // that slot, its counter is decremented.
            if (CrashStateManager.nativeBridgeEnabled && (typeFlags & 0x100101) != 0) {
                int handledTypes = JNIBridge.nativeAddCallbackInfo(name, typeFlags, timeoutMs, maxLines);
                if (!LogType.isForNative(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1);
                    if (countedNative) {
                        nativeCallbackCount--;
                    }
                    if (countedTimed) {
                        nativeTimedCallbackCount--;
                    }
                }
                if (!LogType.isForANR(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1048576);
                    if (countedAnr) {
                        anrCallbackCount--;
                    }
                }
                if (!LogType.isForUnexp(handledTypes)) {
                    nextType = LogType.removeType(nextType, 256);
                    if (countedUnexp) {
                        unexpCallbackCount--;
                    }
                }
            }
            callbackInfo.put(name, new Object[] {
                    nextType,
                    callable,
                    timeoutMs,
                    maxLines
            });
            return nextType;
        }
    }

    /**
     * Writes each selected callback as a name line followed by its text. Callbacks with a nonzero
     * timeout are run through native with that timeout and line limit; the others go through
     * buildCallbackText. Null or empty text writes decoded fallback text instead.
     */
    static void writeCallbackInfo(OutputStream os, String charset, String separator, ArrayList<String> whitelist) {
        synchronized (callbackInfo) {
            for (String name : callbackNames) {
                try {
                    Object[] entry = callbackInfo.get(name);
                    int typeFlags = (Integer) entry[0];
                    boolean include = whitelist != null ? containsName(whitelist, name) : LogType.isForJava(typeFlags);
                    if (!include) {
                        continue;
                    }
                    os.write((name + "\n").getBytes(charset));
                    long timeoutMs = (Long) entry[2];
                    String text = null;
                    if (timeoutMs != 0) {
                        text = JNIBridge.nativeGetCallbackInfo(name, timeoutMs, (Integer) entry[3], false);
                    } else {
                        text = buildCallbackText(name, false).toString();
                    }
                    if (text != null && text.length() > 0) {
                        os.write(text.getBytes(charset));
                    } else {
                        os.write(StringDecoder.decode("").getBytes(charset));
                    }
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
                // The newline and separator are written even when producing the text failed, so
                // entries stay delimited.
                try {
                    os.write("\n".getBytes(charset));
                    os.write(separator.getBytes(charset));
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
            }
            if (whitelist != null && CrashConfig.isDebugMode()) {
                for (String name : whitelist) {
                    if (!containsName(callbackNames, name)) {
                        CrashConfig.writeMissingEntry(os, StringDecoder.decode(""), name);
                    }
                }
            }
        }
    }

    /**
     * Expects a registered name. For timed callbacks force is passed to native as its last
     * argument; otherwise it becomes buildCallbackText's second argument.
     */
    static String getCallbackInfoText(String name, boolean force) {
        synchronized (callbackInfo) {
            Object[] entry = callbackInfo.get(name);
            long timeoutMs = (Long) entry[2];
            return timeoutMs != 0
                    ? JNIBridge.nativeGetCallbackInfo(name, timeoutMs, (Integer) entry[3], force)
                    : buildCallbackText(name, force).toString();
        }
    }

    /**
     * Keys by thread id cast to int, and the WeakReference keeps the registry from holding the
     * thread alive. Re-registering an id replaces its label and reference without adding the id
     * again.
     */
    private static boolean registerThread(String name, Thread thread) {
        if (thread == null) {
            return false;
        }
        synchronized (threadInfo) {
            int tid = (int) thread.getId();
            Object[] previous = threadInfo.get(tid);
            if (previous == null) {
                threadIds.add(tid);
            }
            WeakReference<Thread> weak = new WeakReference<Thread>(thread);
            threadInfo.put(tid, new Object[] { weak, name });
            return true;
        }
    }

    /**
     * For each registered thread in registration order, writes a description line, then a line
     * with name, daemon marker, priority, id and state. Its stack frames follow, separated by
     * newlines, and then a newline and separator.
     */
    static void writeThreadInfo(OutputStream os, String charset, String separator) {
        synchronized (threadInfo) {
            Thread currentThread = Thread.currentThread();
            for (int tid : threadIds) {
                Thread thread = null;
                String description = null;
                try {
                    Object[] entry = threadInfo.get(tid);
                    if (entry == null) {
                        continue;
                    }
                    thread = ((WeakReference<Thread>) entry[0]).get();
                    description = (String) entry[1];
                    if (thread != null) {
                        // The thread performing this dump is skipped.
                        if (thread == currentThread) {
                            continue;
                        }
                    } else {
                        // the registered thread has already been collected
                        try {
                            // Logs a warning with the label and id and writes nothing for this id;
                            // the id itself stays in threadIds.
                            LogUtil.logWarn(StringDecoder.decode("") + description + StringDecoder.decode("") + tid + StringDecoder.decode(""));
                            continue;
                        } catch (Throwable t) {
                            CrashConfig.writeThrowable(t, os);
                        }
                    }
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
                try {
                    os.write(String.format(
                            Locale.US,
                            StringDecoder.decode(""),
                            description
                    ).getBytes(charset));
                    String daemonToken = thread.isDaemon() ? StringDecoder.decode("") : "";
                    os.write(String.format(
                            Locale.US,
                            StringDecoder.decode(""),
                            thread.getName(),
                            daemonToken,
                            thread.getPriority(),
                            tid,
                            thread.getState().toString()
                    ).getBytes(charset));
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
                try {
                    StackTraceElement[] stackTrace = thread.getStackTrace();
                    // An empty stack writes a decoded line in place of frames.
                    if (stackTrace.length == 0) {
                        os.write(StringDecoder.decode("").getBytes(charset));
                    }
                    boolean first = true;
                    for (StackTraceElement frame : stackTrace) {
                        if (!first) {
                            os.write("\n".getBytes(charset));
                        }
                        os.write(String.format(
                                Locale.US,
                                StringDecoder.decode(""),
                                frame.toString()
                        ).getBytes(charset));
                        first = false;
                    }
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
                try {
                    os.write("\n".getBytes(charset));
                    os.write(separator.getBytes(charset));
                } catch (Throwable t) {
                    CrashConfig.writeThrowable(t, os);
                }
            }
        }
    }

    /**
     * Returns 0 for a null tag or a maxCount outside 1..1500. Re-registering merges type bits but
     * replaces the limit with maxCount and the stored lines with a new empty list.
     */
    public static int registerCachedEntry(String tag, int maxCount, int typeFlags) {
        if (tag == null || maxCount <= 0) {
            return 0;
        }
        if (maxCount > 1500) {
            String message = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), message, null);
            return 0;
        }
        synchronized (cachedInfo) {
            int previousType = 0;
            int nextType = typeFlags;
            if (cachedInfo.containsKey(tag)) {
                previousType = (Integer) cachedInfo.get(tag)[1];
                nextType = LogType.addType(previousType, typeFlags);
            }
            // at most 8 cached entries per log type
            if (LogType.isForJava(nextType) && !LogType.isForJava(previousType)) {
                // Java, native and ANR each allow at most 8 caches; a new type past the limit is
                // dropped from the result.
                if (cachedJavaCount >= 8) {
                    nextType = LogType.removeType(nextType, 16);
                } else {
                    cachedJavaCount++;
                }
            }
            if (LogType.isForNative(nextType) && !LogType.isForNative(previousType)) {
                if (cachedNativeCount >= 8) {
                    nextType = LogType.removeType(nextType, 1);
                } else {
                    cachedNativeCount++;
                }
            }
            if (LogType.isForANR(nextType) && !LogType.isForANR(previousType)) {
                if (cachedAnrCount >= 8) {
                    nextType = LogType.removeType(nextType, 1048576);
                } else {
                    cachedAnrCount++;
                }
            }
            // Unexpected (256) is part of the mask but is never counted here. If no type remains,
            // the tag is not recorded.
            boolean hasTarget = (nextType & 0x100111) != 0;
            if (!hasTarget) {
                return nextType;
            }
            if (previousType == 0) {
                cachedNames.add(tag);
            }
            // Native is consulted when the caller's flags include native or ANR and receives the
            // merged flags; types native does not handle are cleared.
            if (CrashStateManager.nativeBridgeEnabled && (typeFlags & 0x100001) != 0) {
                int handledTypes = JNIBridge.nativeCreateCachedInfo(tag, maxCount, nextType);
                if (!LogType.isForNative(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1);
                }
                if (!LogType.isForANR(handledTypes)) {
                    nextType = LogType.removeType(nextType, 1048576);
                }
            }
            cachedInfo.put(tag, new Object[] {
                    maxCount,
                    nextType,
                    new ArrayList<String>()
            });
            return nextType;
        }
    }

    /**
     * An empty name defaults to the current thread's name. Returns the bits actually enabled:
     * native 1 and ANR 0x100000 only when the bridge is on (otherwise an error is logged), and
     * Java 16 whenever requested.
     */
    public static int enableCrashType(int typeFlags, String threadName) {
        if (CrashUtil.isEmpty(threadName)) {
            threadName = Thread.currentThread().getName();
        }
        int result = 0;
        if (LogType.isForNative(typeFlags) || LogType.isForANR(typeFlags)) {
            if (CrashStateManager.nativeBridgeEnabled) {
                synchronized (threadInfo) {
                    // The native command runs under the threadInfo lock, so it cannot overlap
                    // writeThreadInfo or registerThread.
                    JNIBridge.nativeCmd(4, typeFlags, threadName, null);
                }
                if (LogType.isForNative(typeFlags)) {
                    result |= 1;
                }
                if (LogType.isForANR(typeFlags)) {
                    result |= 0x100000;
                }
            } else {
                String message = StringDecoder.decode("");
                LogUtil.logErrorThrowable(StringDecoder.decode(""), message, null);
            }
        }
        if (LogType.isForJava(typeFlags)) {
            // Java capture registers the calling thread itself; threadName only becomes its label.
            registerThread(threadName, Thread.currentThread());
            result |= 0x10;
        }
        return result;
    }

    /**
     * Returns false before initialization, in debug mode or for an isolated uid. With immediate
     * set, it cancels any pending run and reposts with no delay. Otherwise it needs the process in
     * foreground and not crashing, plus a positive update interval; it returns true without
     * reposting if a run is pending, and delays by the interval in seconds. Example: interval 30
     * gives 30000 ms.
     */
    public static boolean scheduleCollect(boolean immediate) {
        if (!CrashStateManager.initialized) {
            String message = StringDecoder.decode("");
            LogUtil.logInfo(StringDecoder.decode(""), message);
            return false;
        }
        if (CrashConfig.isDebugMode() || CrashStateManager.isIsolatedUid()) {
            return false;
        }
        int delayMs = 0;
        if (immediate) {
            TaskDispatcher.cancel(collectTask);
        } else {
            if (!CrashStateManager.isForegroundNotCrashing()) {
                String message = StringDecoder.decode("");
                LogUtil.logInfo(StringDecoder.decode(""), message);
                return false;
            }
            if (CrashConfigManager.getInfoUpdateInterval() <= 0) {
                return false;
            }
            if (TaskDispatcher.isPending(collectTask)) {
                return true;
            }
            delayMs = CrashConfigManager.getInfoUpdateInterval() * 1000;
        }
        TaskDispatcher.postDelayed(0, collectTask, delayMs);
        return true;
    }

    /**
     * Dispatches the two CrashTask ids created in this class.
     */
    public static void runTask(int taskId) {
        switch (taskId) {
            case 201: {
                String message = StringDecoder.decode("");
                LogUtil.logInfo(StringDecoder.decode(""), message);
                // Times the native collect command, which runs only with the bridge on and
                // nativeReady set. It then calls scheduleCollect(false), so collection repeats
                // while the conditions checked there still hold.
                long startTime = System.currentTimeMillis();
                if (CrashStateManager.nativeBridgeEnabled && nativeReady) {
                    JNIBridge.nativeCmd(
                            11,
                            CrashConfigManager.getInfoUpdateInterval(),
                            String.valueOf(CrashConfigManager.getInfoSaveFrequency()),
                            null
                    );
                }
                String elapsed = StringDecoder.decode("") +
                        (System.currentTimeMillis() - startTime) +
                        StringDecoder.decode("");
                LogUtil.logInfo(StringDecoder.decode(""), elapsed);
                scheduleCollect(false);
                return;
            }
            case 202: {
                logEnvironmentOnce();
                // Builds the current version string from version, sub-version and build id for
                // comparison with the stored one.
                String current = String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        CrashConfigManager.getVersion(),
                        CrashConfigManager.getSubVersion(),
                        CrashConfigManager.getBuildId()
                );
                // Native receives the stored value read before this task writes the new one, and
                // crashVersionInfo keeps that stored value afterwards.
                crashVersionInfo = getCrashVersionInfo();
                if (CrashStateManager.nativeBridgeEnabled) {
                    JNIBridge.set(128, crashVersionInfo);
                }
                boolean changed = !current.equals(crashVersionInfo);
                // A changed version rewrites the file. With auto-delete of old version stats
                // enabled, it also logs the old and new values and resets state through
                // CrashStateManager.
                if (changed) {
                    XorFileStore.writeXorFile(CrashStateManager.getNativeFilePath(), current);
                }
                if (changed && CrashConfigManager.isAutoDeleteOldVersionStats()) {
                    String message = String.format(
                            Locale.US,
                            StringDecoder.decode(""),
                            new Object[]{crashVersionInfo, current}
                    );
                    LogUtil.logInfo(StringDecoder.decode(""), message);
                    CrashStateManager.resetState();
                }
                return;
            }
            default: {
                // Only ids 201 and 202 are posted from this class; any other id trips this
                // assertion when assertions are enabled.
                assert false;
                return;
            }
        }
    }
}
