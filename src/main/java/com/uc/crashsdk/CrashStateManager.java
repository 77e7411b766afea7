/*
 * Tracks crash and foreground state for each process on disk and, when the native bridge is on,
 * copies each flag into native code through JNIBridge. Lazy path getters build file names from the
 * tag-files directory and a tag derived from the process name, so each process keeps its own
 * marker files. ensureInitialized reads the previous run's state file and marker files once, and
 * getCrashType and getCrashTypeDetailed turn those findings into numeric codes. Foreground
 * switches, crash start and reset all end in cleanupStaleFiles, which deletes old markers once per
 * process and writes a new sequenced state string, either directly or through the queued flushTask
 * handled by runTask(101). Other helpers arm a restart alarm, scan activities by reflection and
 * run work under a file lock.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.util.CrashStats;
import com.uc.crashsdk.util.CrashTask;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.TaskDispatcher;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    private static String stateFilePath = null;
    private static String mainFilePath = null;
    private static String lockFilePath = null;
    private static String flagFilePath = null;
    private static String backupFilePath = null;
    private static String tempFilePath = null;
    private static String timestampFilePath = null;
    private static String logFilePath = null;
    private static String reportFilePath = null;
    private static String dumpFilePath = null;
    private static String crashFilePath = null;
    private static String nativeFilePath = null;
    private static String signalFilePath = null;
    private static String anrFilePath = null;
    public static boolean sdkEnabled = false;
    public static boolean javaCrashEnabled = false;
    public static boolean nativeCrashEnabled = false;
    /**
     * When true, the setters below forward their values into native code, and native calls replace
     * the Java file handling for the flag file and the state file.
     */
    public static boolean nativeBridgeEnabled = false;
    public static final Object stateLock = new Object();
    public static boolean anrEnabled = false;
    public static boolean dumpEnabled = true;
    public static boolean restartEnabled = false;
    /**
     * 30 minutes in milliseconds (30 × 60 × 1000); onForegroundChanged compares the gap since the
     * previous switch against it.
     */
    private static final long STALE_THRESHOLD = 1800000L;
    /**
     * Set by onCrashStart and cleared only when the app returns to the foreground; while set,
     * snapshots take the crash branch and onForegroundChanged stops before touching files.
     */
    private static boolean crashHandling = false;
    private static boolean cleaning = false;
    /**
     * volatile so the unsynchronized first check in ensureInitialized sees an initialization
     * finished on another thread.
     */
    static volatile boolean initialized = false;
    /**
     * Results of comparing the state file text against two decoded values; filled once by
     * ensureInitialized and cleared by resetState.
     */
    private static boolean stateA = false;
    private static boolean stateB = false;
    /**
     * True when the main or lock file existed at startup, or, when neither did, when the state
     * matched A or B and the native flag was found.
     */
    private static boolean anyStateExists = false;
    private static boolean mainFileFound = false;
    private static boolean lockFileFound = false;
    private static boolean flagFileFound = false;
    private static final Object initLock = new Object();
    private static String processTag = null;
    private static int enabledMask = 0;
    /**
     * These two memoize checkNativeFlag, so the native call or file probe happens once per
     * process.
     */
    private static boolean flagChecked = false;
    private static boolean flagCached = false;
    private static boolean lifecycleEnabled = true;
    /**
     * Open handle reused by writeState when the native bridge is off; it is closed and reopened
     * whenever stateNeedsReset is set.
     */
    private static RandomAccessFile stateWriter = null;
    /**
     * Set by runTask(101) when the state file has vanished; it forces writeState to reopen the
     * file or tells the native writer to reset, and while set onForegroundChanged queues no extra
     * flush.
     */
    private static boolean stateNeedsReset = false;
    private static final Object writeLock = new Object();
    private static String lastState = null;
    /**
     * Set when cleanupStaleFiles defers its write; runTask(101) performs the write and clears it.
     */
    private static boolean pendingWrite = false;
    /**
     * Snapshot that writeState is writing, or null; cleanupStaleFiles and scheduleFlush read it
     * without a lock to avoid duplicating a write that is under way.
     */
    private static volatile Object[] pendingSnapshot = null;
    /**
     * One shared instance, so TaskDispatcher.isPending and cancel can find the queued flush; its
     * id 101 matches the flush branch of runTask.
     */
    private static Runnable flushTask = new CrashTask(101);
    private static boolean deleteDone = false;
    /**
     * Highest sequence number written so far; writeState drops any snapshot with a lower number.
     */
    private static long lastSeq = 0L;
    private static final Object seqLock = new Object();
    private static long seqCounter = 0;
    /**
     * wasForeground becomes true on the first foreground switch and is never reset in this class;
     * inForeground holds the latest value.
     */
    private static boolean wasForeground = false;
    private static boolean inForeground = false;
    /**
     * Makes CrashConfig.startReportTasks run only on the first foreground switch.
     */
    private static boolean resumeReported = false;
    private static long lastForegroundTime = 0L;
    /**
     * Maps each activity to 1 (running) or 2 (paused or stopped), as filled by runTask(100); weak
     * keys let entries go once an activity is otherwise unreachable. Access is guarded by the
     * map's own monitor.
     */
    static final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<>();
    static String foregroundActivity = "";
    static boolean activityScanned = false;
    static String processName = null;
    private static boolean processChecked = false;
    private static boolean processMatched = false;
    private static boolean markerSet = false;
    private static boolean isolatedUid = false;
    private static boolean isolatedChecked = false;
    private static final Object isolatedLock = new Object();
    /**
     * Built once by scheduleRestartIntent and fired by scheduleAlarm; while it is null no restart
     * can be armed.
     */
    private static PendingIntent restartIntent = null;

    /**
     * True in the foreground, or in the background when hasTraceMarker finds no marker; the marker
     * check reads a file on each call.
     */
    public static boolean isForegroundOrUntraced() {
        return inForeground || !hasTraceMarker();
    }

    static boolean isForegroundNotCrashing() {
        return inForeground && !crashHandling;
    }

    /**
     * Each path getter caches its value on first use; buildPath puts the process tag into the
     * name, and a later change of the tag-files directory is not picked up.
     */
    private static String getStateFilePath() {
        if (stateFilePath == null) {
            stateFilePath = buildPath(StringDecoder.decode(""));
        }
        return stateFilePath;
    }

    private static String getLockFilePath() {
        if (lockFilePath == null) {
            lockFilePath = buildPath(StringDecoder.decode(""));
        }
        return lockFilePath;
    }

    private static String getFlagFilePath() {
        if (flagFilePath == null) {
            flagFilePath = buildPath(StringDecoder.decode(""));
        }
        return flagFilePath;
    }

    /**
     * Loads the previous run's state once per process using double-checked locking. While
     * resetState's cleaning flag is set it returns at once and leaves the cached fields as they
     * are.
     */
    private static void ensureInitialized() {
        if (initialized || cleaning) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            // The directory must exist before readStateFile and the existence checks below run.
            ensureDir(CrashConfigManager.getTagFilesPath());  // 让目录存在
            String state = readStateFile();  // 读取状态文件
            File mainFile = new File(getMainFilePath());
            File lockFile = new File(getLockFilePath());

            stateA = StringDecoder.decode("").equals(state);
            stateB = StringDecoder.decode("").equals(state);
            mainFileFound = mainFile.exists();
            lockFileFound = lockFile.exists();
            anyStateExists = (mainFileFound || lockFileFound);
            // The native flag is consulted only when neither file exists and the state matched A
            // or B, so otherwise flagFileFound stays false; getCrashTypeDetailed depends on this
            // order.
            if (!anyStateExists && (stateA || stateB)) {
                flagFileFound = checkNativeFlag();
                anyStateExists = flagFileFound;
            }
            // A failed cleanup is logged but initialized still becomes true, so initialization is
            // not retried.
            try {
                if (shouldCleanup()) {
                    cleanupStaleFiles();
                }
            } catch (Throwable throwable) {
                CrashUtil.logThrowable(throwable);
            }
            initialized = true;
        }
    }

    /**
     * These accessors force initialization first, so callers never see the default false before
     * the files have been checked.
     */
    private static boolean hasAnyState() {
        ensureInitialized();
        return anyStateExists;
    }

    private static boolean hasMainFile() {
        ensureInitialized();
        return mainFileFound;
    }

    private static boolean hasLockFile() {
        ensureInitialized();
        return lockFileFound;
    }

    private static boolean hasFlagFile() {
        ensureInitialized();
        return flagFileFound;
    }

    /**
     * 将 crashHandling 标志同步到 Native 层。
     */
    private static void syncCrashFlag() {
        if (nativeBridgeEnabled) {
            JNIBridge.set(
                    26,
                    crashHandling
            );
        }
    }

    /**
     * Deletes the main, lock and flag markers at most once per process, guarded by deleteDone,
     * then records a new state. With the bridge on, the flag is cleared by a native command
     * instead of a file delete. Each delete has its own try, so one failure does not stop the
     * others.
     */
    private static void cleanupStaleFiles() {
        if (!deleteDone) {
            deleteDone = true;
            try {
                new File(getMainFilePath()).delete();
            } catch (Throwable throwable) {
                CrashUtil.logThrowable(throwable);
            }
            try {
                new File(getLockFilePath()).delete();
            } catch (Throwable throwable) {
                CrashUtil.logThrowable(throwable);
            }
            try {
                if (nativeBridgeEnabled) {
                    JNIBridge.cmd(16);
                } else {
                    new File(getFlagFilePath()).delete();
                }
            } catch (Throwable throwable) {
                CrashUtil.logThrowable(throwable);
            }
        }
        // Each call takes a new snapshot, which advances the sequence. The snapshot is written
        // here only if its state string differs from the last one written and no write is under
        // way; otherwise pendingWrite makes the queued flush write it.
        Object[] snapshot = nextStateSnapshot();
        if (!snapshot[0].equals(lastState) && pendingSnapshot == null) {
            writeState(snapshot);
        } else {
            pendingWrite = true;
            scheduleFlush();
        }
    }

    /**
     * Stale markers are cleared once the app has been in the foreground at least once, or at any
     * time when no trace marker is present.
     */
    static boolean shouldCleanup() {
        if (wasForeground || !hasTraceMarker()) {
            return true;
        }
        return false;
    }

    static void scheduleStartTask() {
        // 异步扫描当前 Activity 的状态
        TaskDispatcher.post(2, new CrashTask(100));
    }

    /**
     * Does nothing while processName is unset or the bridge is off.
     */
    static void pushProcessName() {
        if (nativeBridgeEnabled && processName != null) {
            JNIBridge.set(
                    129,
                    processName
            );
        }
    }

    /**
     * Never returns null, so callers can concatenate or compare the result without a check.
     */
    static String getProcessName() {
        return processName == null ? "" : processName;
    }

    /**
     * Compares the package name with the current process name and caches the result after the
     * first call, so a package name set later is not seen. An empty package name counts as not the
     * main process, and a match is also pushed to native code.
     */
    public static boolean isMainProcess() {
        if (!processChecked) {
            boolean matched = false;
            if (!CrashUtil.isNullOrEmpty(SessionIdStore.packageName) && SessionIdStore.packageName.equals(CrashConfig.getProcessName())) {
                matched = true;
            }
            if (matched) {
                processMatched = true;
                if (nativeBridgeEnabled) {
                    JNIBridge.set(
                            2,
                            true
                    );
                }
            }

            processChecked = true;
        }
        return processMatched;
    }

    /**
     * markerSet is set only here and nothing in this class clears it, so the marker lasts for the
     * rest of the process.
     */
    static void setMarker() {
        markerSet = true;
        if (nativeBridgeEnabled) {
            JNIBridge.set(
                    34,
                    true
            );
        }
    }

    public static boolean hasMarker() {
        return markerSet;
    }

    /**
     * Codes: state B gives 3 with a leftover file and 6 without; state A gives 2 or 5; with
     * neither state, 4 with a leftover file and 1 without. B is tested before A. Example: state A
     * with only the lock file present returns 2.
     */
    public static int getCrashType() {
        boolean hasAny = hasAnyState();
        boolean hasState = false;
        if (isStateB()) {
            if (hasAny) {
                hasState = true;
            }
            if (hasState) {
                return 3;
            }
            return 6;
        }
        if (isStateA()) {
            if (hasAny) {
                hasState = true;
            }
            if (hasState) {
                return 2;
            }
            return 5;
        }
        if (hasAny) {
            return 4;
        }
        return 1;
    }

    /**
     * Finer codes, checked in the order main, lock, flag: under B these are 12, 14, 16 or 98,
     * under A 11, 13, 15 or 97. With neither state the files are ignored and 1 is returned.
     * Example: state B with both lock and flag present returns 14.
     */
    public static int getCrashTypeDetailed() {
        boolean hasMainVal = hasMainFile();
        boolean hasLockVal = hasLockFile();
        boolean hasFlagVal = hasFlagFile();
        if (isStateB()) {
            if (hasMainVal) {
                return 12;
            }
            if (hasLockVal) {
                return 14;
            }
            if (hasFlagVal) {
                return 16;
            }
            return 98;
        }
        if (isStateA()) {
            if (hasMainVal) {
                return 11;
            }
            if (hasLockVal) {
                return 13;
            }
            if (hasFlagVal) {
                return 15;
            }
            return 97;
        }
        return 1;
    }

    /**
     * Sends the mask and the lifecycle switch together, so native code gets both whenever either
     * changes while the bridge is on.
     */
    static void pushEnabledMask() {
        if (!nativeBridgeEnabled) {
            return;
        }
        JNIBridge.nativeSet(27, enabledMask, StringDecoder.decode(""), null);
        JNIBridge.set(30, lifecycleEnabled);
    }

    /**
     * Computed once under isolatedLock, with a second check inside the lock, so callers racing on
     * the first call run checkIsolatedUid only once.
     */
    public static boolean isIsolatedUid() {
        Object lock = isolatedLock;
        if (!isolatedChecked) {
            synchronized (lock) {
                if (!isolatedChecked) {
                    isolatedUid = checkIsolatedUid();
                    isolatedChecked = true;
                }
            }
        }
        return isolatedUid;
    }

    /**
     * Prepares, without firing, a PendingIntent that relaunches the app's launcher activity;
     * scheduleAlarm fires it. Skipped for ignored or isolated processes, when an intent already
     * exists, or when the restart interval is negative, which turns restart off.
     */
    public static void scheduleRestartIntent() {
        if (CrashConfig.isIgnoredProcess() || isIsolatedUid()) {
            return;
        }
        if (restartIntent != null) {
            return;
        }
        int crashRestartInterval = CrashConfigManager.getCrashRestartInterval();
        if (crashRestartInterval < 0) {
            return;
        }
        try {
            Context context = CrashUtil.getContext();
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // 335544320 is 0x14000000, that is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP,
            // needed to start an activity from a non-activity context.
            launchIntentForPackage.addFlags(335544320);
            Intent backStackIntent = launchIntentForPackage;
            crashRestartInterval = 0;
            // Request code and flags are both 0 here; any exception, such as a package without a
            // launch intent, is logged and leaves restartIntent null.
            restartIntent = PendingIntent.getActivity(context, crashRestartInterval, backStackIntent, crashRestartInterval);
        } catch (Throwable th) {
            CrashUtil.logThrowable(th);
        }
    }

    /**
     * Returns false without scheduling until scheduleRestartIntent has built an intent. Type 1 is
     * AlarmManager.RTC_WAKEUP, so the relaunch fires about 200 ms of wall-clock time later, even
     * if the device is asleep.
     */
    static boolean scheduleAlarm() {
        if (restartIntent == null) {
            LogUtil.logWarn(StringDecoder.decode(""));
            return false;
        }
        try {
            String msg = StringDecoder.decode("");
            LogUtil.logInfo(StringDecoder.decode(""), msg);
            Context context = CrashUtil.getContext();
            ((AlarmManager) context.getSystemService(StringDecoder.decode(""))).set(1, System.currentTimeMillis() + 200L, restartIntent);
            return true;
        } catch (Throwable th) {
            CrashUtil.logThrowable(th);
            return false;
        }
    }

    static String getSignalFilePath() {
        if (signalFilePath == null) {
            signalFilePath = buildPath(StringDecoder.decode(""));
        }
        return signalFilePath;
    }

    static String getAnrFilePath() {
        if (anrFilePath == null) {
            anrFilePath = buildPath(StringDecoder.decode(""));
        }
        return anrFilePath;
    }

    /**
     * Unlike the getters that use buildPath, these paths carry no process tag.
     */
    static String getLogFilePath() {
        if (logFilePath == null) {
            logFilePath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        }
        return logFilePath;
    }

    public static String getReportFilePath() {
        if (reportFilePath == null) {
            reportFilePath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        }
        return reportFilePath;
    }

    public static String getDumpFilePath() {
        if (dumpFilePath == null) {
            dumpFilePath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        }
        return dumpFilePath;
    }

    static String getCrashFilePath() {
        if (crashFilePath == null) {
            crashFilePath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        }
        return crashFilePath;
    }

    static String getNativeFilePath() {
        if (nativeFilePath == null) {
            nativeFilePath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        }
        return nativeFilePath;
    }

    /**
     * Recomputed on every call rather than cached.
     */
    public static String getCacheDirPath() {
        return CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
    }

    static String getDataDirPath() {
        return CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
    }

    /**
     * Reads the state file with a limit of 8; ensureInitialized compares the result to decide
     * state A or B.
     */
    static String readStateFile() {
        String str = getStateFilePath();
        return CrashUtil.readFileText(new File(str), 8, false);
    }

    static boolean isCleaning() {
        return cleaning;
    }

    static boolean checkNativeFlag() {
        if (!flagChecked) {
            if (nativeBridgeEnabled) {
                flagCached = JNIBridge.cmd(15) == 1L;
            } else {
                flagCached = new File(getFlagFilePath()).exists();
            }
            flagChecked = true;
        }
        return flagCached;
    }

    static boolean isStateA() {
        ensureInitialized();
        return stateA;
    }

    static boolean isStateB() {
        ensureInitialized();
        return stateB;
    }

    static boolean isCrashHandling() {
        return crashHandling;
    }

    /**
     * Sets cleaning, which makes any later ensureInitialized return without reading files, clears
     * every cached finding, deletes matching files in the tag directory, then records a fresh
     * state through cleanupStaleFiles. cleaning is not cleared anywhere in this class, so the
     * cleared values hold for the rest of the process.
     */
    public static void resetState() {
        ensureDir(CrashConfigManager.getTagFilesPath());
        cleaning = true;
        stateA = false;
        stateB = false;
        anyStateExists = false;
        mainFileFound = false;
        lockFileFound = false;
        flagFileFound = false;
        // 删除状态目录中匹配后缀或文件名的文件
        String[] suffixes = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        String[] names = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        // A file is matched against every suffix first, then against the exact names.
        File[] files = new File(CrashConfigManager.getTagFilesPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                boolean match = false;
                for (String suffix : suffixes) {
                    if (name.endsWith(suffix)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    for (String exactName : names) {
                        if (name.equals(exactName)) {
                            match = true;
                            break;
                        }
                    }
                }
                if (match) {
                    String s = StringDecoder.decode("");
                    StringBuilder builder = new StringBuilder(s);
                    String path = builder.append(file.getPath()).toString();
                    LogUtil.logInfo(StringDecoder.decode(""), path);
                    CrashUtil.deleteFile(file);
                }
            }
        }
        cleanupStaleFiles();
    }

    /**
     * Runs once per crash episode: crashHandling is set before the isolated and disabled checks,
     * so repeated calls return at once, even in processes that do no file work.
     */
    public static void onCrashStart() {
        if (crashHandling) {
            return;
        }
        crashHandling = true;
        if (isIsolatedUid()) {
            return;
        }
        if (CrashConfig.isDisabled()) {
            return;
        }
        ensureDir(CrashConfigManager.getTagFilesPath());
        syncCrashFlag();
        // Runs after crashHandling is set, so the snapshot it writes takes the crash branch of
        // nextStateSnapshot.
        cleanupStaleFiles();
    }

    static boolean ensureRootDir() {
        return ensureDir(CrashConfigManager.getTagFilesPath());
    }

    static boolean ensureLogDir() {
        return ensureDir(CrashConfigManager.getLogsBackupPath());
    }

    static File[] listCrashFiles() {
        return listFilesWithSuffix(StringDecoder.decode(""));
    }

    static File[] listSuffixFiles() {
        return listFilesWithSuffix(StringDecoder.decode(""));
    }

    static String getBackupFilePath() {
        if (backupFilePath == null) {
            backupFilePath = buildPath(StringDecoder.decode(""));
        }
        return backupFilePath;
    }

    static String getTempFilePath() {
        if (tempFilePath == null) {
            tempFilePath = buildPath(StringDecoder.decode(""));
        }
        return tempFilePath;
    }

    /**
     * Creates the directory if it is missing. If the path exists as something other than a
     * directory, the error is logged and that entry is deleted and created again as a directory;
     * false means the delete failed.
     */
    private static boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory()) {
            return true;
        }
        String msg = StringDecoder.decode("");
        LogUtil.logErrorThrowable(StringDecoder.decode(""), msg, (Throwable) null);
        if (dir.delete()) {
            dir.mkdirs();
            return true;
        }
        return false;
    }

    public static String wrapWithPrefix(String str) {
        return new StringBuilder(StringDecoder.decode("")).append(str).toString();
    }

    /**
     * Returns null for null or empty input, for input not ending with the first decoded value, or
     * when nothing comes before the last occurrence of the second; otherwise it keeps the text
     * before that occurrence and appends a third decoded value.
     */
    static String stripSuffix(String str) {
        if (str != null && str.length() > 0) {
            if (!str.endsWith(StringDecoder.decode(""))) {
                return null;
            }
            int suffixIndex = str.lastIndexOf(StringDecoder.decode(""));
            assert suffixIndex >= 0;
            String prefix = str.substring(0, suffixIndex);
            if (prefix.length() <= 0) {
                return null;
            }
            return prefix + StringDecoder.decode("");
        }
        return null;
    }

    public static void setLifecycleEnabled(boolean enabled) {
        lifecycleEnabled = enabled;
        if (nativeBridgeEnabled) {
            JNIBridge.set(30, lifecycleEnabled);
        }
    }

    public static void setEnabledMask(int mask) {
        enabledMask = mask;
        pushEnabledMask();
    }

    /**
     * Entry point for foreground and background switches; runTask(100) calls it after scanning the
     * activities.
     */
    public static void onForegroundChanged(boolean isForeground) {
        if (CrashConfig.isDisabled()) {
            return;
        }
        // Returning to the foreground ends crash handling: the flag is cleared and pushed to
        // native before anything else runs.
        if (isForeground && crashHandling) {
            String msg = StringDecoder.decode("");
            String tag = StringDecoder.decode("");
            if (CrashConfigManager.isDebug()) {
                Log.v(tag, msg);
            }
            crashHandling = false;
            syncCrashFlag();
        }
        // Ignored and isolated processes are treated alike: they still update the foreground
        // fields and native state, but skip file work and reporting.
        boolean isShadowProcess = CrashConfig.isIgnoredProcess();
        if (!isShadowProcess) {
            isShadowProcess = isIsolatedUid();
        }
        long now = System.currentTimeMillis();
        // Posts task 104 one second later only when coming back to the foreground from the
        // background after an earlier foreground spell, outside shadow processes, with more than
        // 30 minutes since the previous switch. Example: background at 1,000,000 ms, back at
        // 2,900,000 ms; the gap of 1,900,000 exceeds 1,800,000, so the task is posted.
        if (wasForeground && !inForeground && isForeground && lastForegroundTime != 0
                && !isShadowProcess && now - lastForegroundTime > STALE_THRESHOLD) {
            TaskDispatcher.postDelayed(1, new CrashTask(104), 1000L);
        }
        // 记录应用最后一次前后台切换的时间
        lastForegroundTime = now;

        inForeground = isForeground;
        if (isForeground) {
            wasForeground = true;
        }
        if (nativeBridgeEnabled) {
            JNIBridge.nativeSetForeground(isForeground);
        }
        // During a crash, or in a shadow process, the state file is left alone.
        if (crashHandling) {
            return;
        }
        if (isShadowProcess) {
            return;
        }
        // Initialization must come before cleanupStaleFiles so the previous run's markers are read
        // before they are deleted.
        ensureInitialized();
        cleanupStaleFiles();
        if (isForeground) {
            SessionIdStore.setEnabled(false);
            if (!resumeReported) {
                CrashConfig.startReportTasks();
                resumeReported = true;
            }
        }
        // While stateNeedsReset is set, no extra flush is queued here; the next write handles the
        // reset.
        if (!stateNeedsReset) {
            scheduleFlush(); // 调度 flushTask
        }
        CrashConfig.notifyForeground(isForeground);
    }

    public static boolean hasFlag(int i) {
        return (i & enabledMask) != 0;
    }

    /**
     * Writes one snapshot of the form {state string, sequence}. pendingSnapshot is published
     * before writeLock is taken, so other callers can see that a write is under way.
     */
    private static void writeState(Object[] objArr) {
        pendingSnapshot = objArr;

        synchronized (writeLock) {
            String str = (String) objArr[0];
            long longValue = ((Long) objArr[1]).longValue();
            // Snapshots older than the last one written are logged and dropped; for example,
            // sequence 5 arriving after 7 is ignored.
            if (longValue < lastSeq) {
                LogUtil.logWarnNative(StringDecoder.decode(""), String.format(Locale.US, StringDecoder.decode(""), longValue, lastSeq));
                return;
            } else {
                lastSeq = longValue;
                String stateFilePath = getStateFilePath();
                // With the bridge on, the native call writes the file, and any Java handle is
                // closed first so only one writer holds the file.
                if (nativeBridgeEnabled) {
                    if (stateWriter != null) {
                        CrashUtil.closeQuietly(stateWriter);
                        stateWriter = null;
                    }
                    boolean ok = JNIBridge.nativeChangeState(stateFilePath, str, stateNeedsReset);
                    stateNeedsReset = false;
                    if (!ok) {
                        LogUtil.logWarn(new StringBuilder(StringDecoder.decode("")).append(str).toString());
                    }
                } else {
                    // The file is reopened when there is no handle or a reset was requested; each
                    // write starts at offset 0 and rewinds, so the next write overwrites from the
                    // start.
                    if (stateWriter == null || stateNeedsReset) {
                        if (stateWriter != null) {
                            CrashUtil.closeQuietly(stateWriter);
                            stateWriter = null;
                        }
                        try {
                            stateWriter = new RandomAccessFile(stateFilePath, StringDecoder.decode(""));
                            stateWriter.seek(0L);
                            stateNeedsReset = false;
                        } catch (Exception e) {
                            CrashUtil.logThrowable(e);
                        }
                    }
                    try {
                        stateWriter.write(str.getBytes());
                        stateWriter.seek(0L);
                    } catch (Exception e2) {
                        CrashUtil.logThrowable(e2);
                    }
                }
                lastState = str;
            }
        }
        pendingSnapshot = null;
    }

    /**
     * Decides whether a crash may trigger a relaunch, limited by the restart interval in seconds
     * and a timestamp file. Example: interval 10, stored 1000, now 1015: 15 > 10, so 1015 is
     * stored and the restart path runs; at now 1005 it does not. A missing or unparsable file
     * leaves -1, which always allows the restart when the interval is not negative.
     */
    static void checkTimestamp(Context context) {
        LogUtil.logDebug(StringDecoder.decode(""));
        if (context == null) {
            return;
        }
        String timestampPath = timestampFilePath;
        if (timestampFilePath == null) {
            timestampPath = buildPath(StringDecoder.decode(""));
            timestampFilePath = timestampPath;
        }
        File timestampFile = new File(timestampPath);

        long lastTimestamp = -1;
        try {
            lastTimestamp = Long.parseLong(CrashUtil.readFirstLine(timestampFile));
        } catch (Throwable th1) {
            CrashUtil.logThrowable(th1);
        }
        long currentTimestamp = System.currentTimeMillis() / 1000;
        boolean crashRestartInterval = false;
        if (CrashConfigManager.getCrashRestartInterval() >= 0) {
            if (lastTimestamp <= 0 || currentTimestamp - lastTimestamp > CrashConfigManager.getCrashRestartInterval()) {
                crashRestartInterval = true;
                ensureDir(CrashConfigManager.getTagFilesPath());
                CrashUtil.writeFileText(timestampFile, String.valueOf(currentTimestamp));
            }
        }
        String s = StringDecoder.decode("");
        LogUtil.logDebug(new StringBuilder(s).append(lastTimestamp).append(StringDecoder.decode("")).append(currentTimestamp).append(StringDecoder.decode("")).append(crashRestartInterval).toString());
        if (!crashRestartInterval) {
            return;
        } else {
            try {
                d.a(true);
            } catch (Throwable th2) {
                CrashUtil.logThrowable(th2);
            }
            // The alarm fires only if scheduleRestartIntent has already built restartIntent.
            scheduleAlarm();
            return;
        }
    }

    /**
     * The context must be an Application; the cast comes before the try, so any other context
     * throws to the caller. Returns false only when registration itself fails.
     */
    public static boolean registerLifecycle(Context context) {
        Application application = (Application) context;
        try {
            application.registerActivityLifecycleCallbacks(new c());
        } catch (Throwable throwable) {
            CrashUtil.logThrowable(throwable);
            return false;
        }
        // With auto-detection on, a scan of existing activities is queued, so a late registration
        // still learns the current foreground state.
        if (CrashConfigManager.isAutoDetectLifeCycle()) {
            scheduleStartTask();
        }
        return true;
    }

    /**
     * Dispatches the CrashTask ids used in this class; any other id reaches the assert, which
     * fails only when assertions are enabled.
     */
    public static void runTask(int i) {
        if (i == 100) { // 扫描所有 Activity，并根据 Activity 的状态调用 onForegroundChanged 方法
            // Reads the framework's activity records through reflection; any lookup that fails
            // gives null, and then the scan is skipped.
            Object activityThread = getActivityThread();
            if (activityThread != null) {
                Object activities = getFieldValue(activityThread, null, StringDecoder.decode(""));
                if (activities != null) {
                    try {
                        boolean isForeground = false;
                        boolean hasActivity = false;
                        for (Object entry : ((Map) activities).entrySet()) {
                            Object value = ((Map.Entry) entry).getValue();
                            if (value != null) {
                                Activity activity;
                                activity = (Activity) getFieldValue(value, null, StringDecoder.decode(""));
                                if (activity != null) {
                                    // The paused and stopped fields are read by reflection; a
                                    // missing field gives null, the unboxing throws, and the whole
                                    // scan ends in the catch below.
                                    boolean activityPaused = ((Boolean) getFieldValue(value, null, StringDecoder.decode(""))).booleanValue();
                                    boolean activityStopped = ((Boolean) getFieldValue(value, null, StringDecoder.decode(""))).booleanValue();
                                    synchronized (activityStates) {
                                        int newState;
                                        if (!activityPaused && !activityStopped) {
                                            newState = 1;
                                            isForeground = true;
                                        } else {
                                            newState = 2;
                                        }
                                        activityStates.put(activity, newState);
                                    }
                                }
                            }
                            // hasActivity is set for every map entry, even when its record or
                            // activity is null, so a map holding only such entries still reports
                            // background.
                            hasActivity = true;
                        }
                        if (hasActivity) { // 存在 Activity
                            onForegroundChanged(isForeground);
                        }
                    } catch (Throwable th) {
                        CrashUtil.logThrowable(th);
                    }
                }
            }
            return;

        } else if (i == 101) { // 将当前状态写入状态文件
            try {
                // A missing state file forces a write with a reset, even when no write is pending.
                stateNeedsReset = !new File(getStateFilePath()).exists();
                if (stateNeedsReset || pendingWrite) {
                    Object[] nextSnapshot = nextStateSnapshot();
                    writeState(nextSnapshot);
                    pendingWrite = false;
                }
            } catch (Throwable th2) {
                CrashUtil.logThrowable(th2);
            }
            return;

        } else if (i == 103) { // 删除标记文件
            try {
                CrashUtil.deleteFile(new File(getFlagFilePath()));
            } catch (Throwable th5) {
                CrashUtil.logThrowable(th5);
            }
            return;

        } else if (i == 102) { // 异步执行任务 103
            TaskDispatcher.post(1, new CrashTask(103));
            return;

        } else if (i == 104) { // 在后台超过 30 分钟后回到前台时，延迟 1 秒执行
            CrashStats.scheduleDelayedReports();
            CrashRecordStore.reportCodeOnce(102);
            // Only the main process reports the return to the foreground.
            if (isMainProcess()) {
                CrashConfig.reportForegroundReturn();
            }
            return;
        } else {
            assert false;
        }
    }

    /**
     * Keeps at most one flush queued. If none is queued it posts one; if one is queued, that task
     * is cancelled and posted again unless the write under way already carries the same state
     * string. Calling nextStateSnapshot here advances the sequence even though that snapshot is
     * discarded.
     */
    private static void scheduleFlush() {
        if (!TaskDispatcher.isPending(flushTask)) {
            TaskDispatcher.post(1, flushTask);
        } else {
            Object[] snapshot = pendingSnapshot;
            if (snapshot == null || !nextStateSnapshot()[0].equals(snapshot[0])) {
                TaskDispatcher.cancel(flushTask);
                TaskDispatcher.post(1, flushTask);
            }
        }
    }

    /**
     * Each call gets a new, strictly increasing sequence under seqLock, so writeState can order
     * snapshots from different threads. Crash handling takes priority over foreground, and
     * background is the fallback.
     */
    private static Object[] nextStateSnapshot() {
        synchronized (seqLock) {
            seqCounter++;
            if (crashHandling) {
                return new Object[]{StringDecoder.decode(""), seqCounter};
            } else if (isForegroundNotCrashing()) {
                return new Object[]{StringDecoder.decode(""), seqCounter};
            } else {
                return new Object[]{StringDecoder.decode(""), seqCounter};
            }
        }
    }

    /**
     * Finds the object whose activity map runTask(100) scans: first through two fields reached
     * from the Application, then through a static method looked up by name on a class loaded by
     * name. Returns null when both routes fail.
     */
    private static Object getActivityThread() {
        Object application = getFieldValue((Application) CrashUtil.getContext(), Application.class, StringDecoder.decode(""));
        Object mActivityThread;
        if (application != null) {
            mActivityThread = getFieldValue(application, null, StringDecoder.decode(""));
            if (mActivityThread != null) {
                return mActivityThread;
            }
        }
        try {
            Class<?> clsActivityThread = Class.forName(StringDecoder.decode(""));
            if (clsActivityThread != null) {
                Method methodCurrentActivityThread = clsActivityThread.getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
                if (methodCurrentActivityThread != null) {
                    methodCurrentActivityThread.setAccessible(true);
                    return methodCurrentActivityThread.invoke(null, new Object[0]);
                }
            }
        } catch (Throwable th) {
            CrashUtil.logThrowable(th);
        }
        return null;
    }

    /**
     * Reads a declared field of cls, or of obj's runtime class when cls is null. getDeclaredField
     * does not search superclasses, so getActivityThread passes Application.class explicitly for a
     * subclassed Application. Any failure is logged and gives null.
     */
    private static Object getFieldValue(Object obj, Class<?> cls, String str) {
        if (obj == null) {
            return null;
        }
        if (cls == null) {
            cls = obj.getClass();
        }
        try {
            Field f = cls.getDeclaredField(str);
            f.setAccessible(true);
            return f.get(obj);
        } catch (Throwable th) {
            CrashUtil.logThrowable(th);
            return null;
        }
    }

    /**
     * Reads a fixed file with a limit of 512 and reports whether it contains either of two
     * markers; an unreadable or empty file counts as no marker.
     */
    private static boolean hasTraceMarker() {
        File file = new File(StringDecoder.decode(""));
        String content = CrashUtil.readFileText(file, 512, false);
        if (CrashUtil.isNullOrEmpty(content)) {
            return false;
        }
        return content.contains(StringDecoder.decode("")) || content.contains(StringDecoder.decode(""));
    }

    /**
     * Asks android.os.Process by reflection first; if that throws or does not return a Boolean, it
     * falls back to the app id range check.
     */
    private static boolean checkIsolatedUid() {
        try {
            Class<?> clsProcess = android.os.Process.class;
            Method methodIsIsolated = clsProcess.getDeclaredMethod(StringDecoder.decode(""), (Class[]) null);
            if (methodIsIsolated != null) {
                methodIsIsolated.setAccessible(true);
                Object objInvoke = methodIsIsolated.invoke(null, (Object[]) null);
                if (objInvoke != null && (objInvoke instanceof Boolean)) {
                    return ((Boolean) objInvoke).booleanValue();
                }
            }
        } catch (Throwable th) {
            CrashUtil.logThrowable(th);
        }
        // myUid() % 100000 strips the user id; 99000 to 99999 is the isolated-process range.
        // Example: uid 1099123 gives 99123, which is inside the range.
        int currentProcessUid = android.os.Process.myUid() % 100000;
        if (currentProcessUid >= 99000 && currentProcessUid <= 99999) {
            return true;
        }
        return false;
    }

    static String getMainFilePath() {
        if (mainFilePath == null) {
            mainFilePath = buildPath(StringDecoder.decode(""));
        }
        return mainFilePath;
    }

    /**
     * The path is the tag-files directory, then the process tag, then a decoded separator, then
     * the given name, so different processes get different files.
     */
    private static String buildPath(String str) {
        return CrashConfigManager.getTagFilesPath() + getProcessTag() + StringDecoder.decode("") + str;
    }

    // 将进程名转换为可用于文件名的标记：字节倒序，小写转大写，'.' 记为 0，':' 记为 1，其他字符记为 2
    static String getProcessTag() {
        // Computed once and cached; an empty process name falls back to a decoded default.
        String tag = processTag;
        if (tag != null) {
            return tag;
        }
        String processTagTemp = CrashConfig.getProcessName();
        if (CrashUtil.isNullOrEmpty(processTagTemp)) {
            processTagTemp = StringDecoder.decode("");

        } else {
            int truncated;
            if (processTagTemp.length() > 48) {
                truncated = processTagTemp.length() - 48;
                processTagTemp = processTagTemp.substring(0, 48);

            } else {
                truncated = 0;
            }
            // Example: "com.app:remote" reversed byte by byte is "etomer:ppa.moc", which becomes
            // "ETOMER1PPA0MOC". A 50-character name keeps its first 48 characters and gets "2"
            // appended for the two dropped. The limit counts chars but the loop walks bytes, so
            // each non-ASCII byte becomes its own '2'.
            StringBuilder sb2 = new StringBuilder();
            byte[] sBytes = processTagTemp.getBytes();
            for (int i2 = sBytes.length - 1; i2 >= 0; i2--) {
                int charCode = sBytes[i2];
                if (charCode == 46) {  // '.'
                    sb2.append('0');
                    continue;

                } else if (charCode == 58) {  // ':'
                    sb2.append('1');
                    continue;
                }
                boolean needMap = false;
                if (!(charCode >= 97 && charCode <= 122)) {  // a-z
                    if (!(charCode >= 65 && charCode <= 90)) {  // A-Z
                        if (!(charCode >= 48 && charCode <= 57)) {  // 数字
                            needMap = true;
                        }
                    }
                }
                if (needMap) {
                    sb2.append('2');

                } else if (charCode >= 97 && charCode <= 122) {
                    sb2.append((char) ((charCode + 65) - 97));

                } else {
                    sb2.append((char) charCode);
                }
            }
            if (truncated > 0) {
                sb2.append(String.valueOf(truncated));
            }
            processTagTemp = sb2.toString();
        }
        processTag = processTagTemp;
        return processTag;
    }

    /**
     * Matches on the end of the full path, not only the file name; returns null when the directory
     * cannot be listed and an empty array when nothing matches.
     */
    private static File[] listFilesWithSuffix(String str) {
        assert str.length() > 0;
        File[] listFiles = new File(CrashConfigManager.getTagFilesPath()).listFiles();
        if (listFiles != null) {
            ArrayList arrayList = new ArrayList();
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                File file = listFiles[i];
                if (file.getPath().endsWith(str)) {
                    arrayList.add(file);
                }
                i++;
            }
            return (File[]) arrayList.toArray(new File[arrayList.size()]);
        }
        return null;
    }

    /**
     * Runs crashTask under two locks: the monitor of obj serializes threads in this process, and a
     * lock on the file at path str serializes processes. Returns the task's result, or false when
     * the native open fails.
     */
    public static boolean withFileLock(Object obj, String str, CrashTask crashTask) {
        synchronized (obj) { // 只在本进程中同步
            boolean z = false;
            if (nativeBridgeEnabled) {
                int i = JNIBridge.nativeOpenFile(str);
                if (i < 0) {
                    String str4 = new StringBuilder(StringDecoder.decode("")).append(str).toString();
                    LogUtil.logErrorThrowable(StringDecoder.decode(""), str4, (Throwable) null);
                    return false;
                }
                try {
                    // The unlock runs only if the lock was taken, and the file is closed in every
                    // case.
                    boolean requireLock = JNIBridge.nativeLockFile(i, true);  // 加锁
                    try {
                        z = crashTask.dispatch();
                    } finally {
                        if (requireLock) {
                            JNIBridge.nativeLockFile(i, false);  // 解锁
                        }
                    }
                } finally {
                    JNIBridge.nativeCloseFile(i);
                }
                return z;
            }
            // Java fallback: the file is created if missing, and the task runs whether or not a
            // channel or lock could be obtained.
            File file = new File(str);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    CrashUtil.logThrowable(e);
                }
            }
            FileChannel fileChannel = null;
            try {
                try {
                    fileChannel = new RandomAccessFile(file, StringDecoder.decode("")).getChannel();
                } catch (Exception e4) {
                    CrashUtil.logThrowable(e4);
                    fileChannel = null;
                }
                FileLock lock = null;
                if (fileChannel != null) {
                    try {
                        // FileChannel.lock blocks until it holds a lock on the whole file.
                        lock = fileChannel.lock();
                    } catch (Exception e2) {
                        CrashUtil.logThrowable(e2);
                    }
                }
                try {
                    z = crashTask.dispatch();
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();  // 释放锁
                        } catch (Exception e5) {
                            CrashUtil.logThrowable(e5);
                        }
                    }
                }
            } catch (Exception e3) {
                CrashUtil.logThrowable(e3);
            } finally {
                CrashUtil.closeQuietly(fileChannel);
            }
            return z;
        }
    }
}
