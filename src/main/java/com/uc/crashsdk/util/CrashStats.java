/*
 * Collects crash-SDK statistics as key/value records, keeps them in files under the tag-files
 * directory, and posts them to an upload URL, encrypted when encryption succeeds. Public schedule
 * methods post numbered tasks through TaskDispatcher or CrashStateManager.withFileLock. handleTask
 * (301–303) and handleAsyncTask (351–354) carry those tasks out: they read a record file, add or
 * count keys, build a request body, then delete or rewrite the file depending on whether the
 * upload was accepted. Record is the in-memory form of one line of pairs, with merge, parse and
 * serialize logic. Shared static state (pending extra params, an in-memory record map, a type-name
 * table, one-shot flags and a cached session id) is guarded by separate lock objects.
 */
package com.uc.crashsdk.util;

import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashConfigManager;
import com.uc.crashsdk.CrashInfoRegistry;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CrashStats {
    /**
     * Serializes access to the stats file. Task 302 and recordCount hold it through their whole
     * read, update and rewrite, and postWrite passes it to withFileLock.
     */
    private static final Object writeLock = new Object();
    /**
     * Extra pairs added through addParam and copied into each new record by applyParams; the map
     * also serves as its own monitor.
     */
    private static final Map<String, String> pendingParams = new HashMap<>();
    /**
     * Number of distinct keys in pendingParams. addParam refuses new keys once it reaches 20,
     * while replacing the value of an existing key does not count.
     */
    private static int pendingCount = 0;
    /**
     * In-memory records by key. recordEvent creates and fills them, and uploadFile merges loaded
     * records into the map and clears it after a successful upload or rewrite.
     */
    private static final Map<String, Record> records = new HashMap<>();
    /**
     * Guards records in recordEvent; scheduleReport also passes it to withFileLock for task 352.
     */
    private static final Object recordLock = new Object();
    /**
     * Passed with the record file path to withFileLock by scheduleNative and scheduleReport, for
     * tasks 353 and 354.
     */
    private static final Object requestLock = new Object();
    /**
     * Maps the integer event types accepted by recordEvent to the parameter names their weights
     * are stored under; it is filled lazily on first use.
     */
    private static final SparseArray<String> typeNames = new SparseArray<>();
    /**
     * Set by the first phase-0 pass of task 302, so later phase-0 requests return early.
     */
    private static boolean startReported = false;
    /**
     * Set by the first type-1 run of task 351 so that further type-1 requests are dropped; read by
     * isRescueReported.
     */
    private static boolean rescueReported = false;
    /**
     * Guards sessionId and the dump file it is written to.
     */
    private static final Object stateLock = new Object();
    /**
     * Cached session id. When it is null or empty, getSessionId reloads it from the dump file.
     */
    private static String sessionId = null;

    /**
     * Reports whether a type-1 run of task 351 has already been accepted.
     */
    public static boolean isRescueReported() {
        return rescueReported;
    }

    /**
     * Only when stat reporting is enabled, posts task 303 through TaskDispatcher.post; handleTask
     * answers 303 by calling scheduleReport(false).
     */
    public static void scheduleLaunchReport() {
        if (!CrashConfigManager.isEnableStatReport()) {
            return;
        }
        TaskDispatcher.post(1, new CrashTask(303));
    }

    /**
     * Requests stats-file write phase 3 with no delay; it goes through scheduleTask as task 301
     * and reaches postWrite.
     */
    public static void scheduleFastReport() {
        scheduleTask(3, 0L);
    }

    /**
     * Like scheduleFastReport but with phase 4. Task 351 adds no start record for that phase, so
     * only records already in the file are sent.
     */
    public static void scheduleSlowReport() {
        scheduleTask(4, 0L);
    }

    /**
     * Runs the file-backed tasks posted via withFileLock. It returns false for an unknown id or a
     * skipped 351, true for a completed 351 whether or not its upload succeeded, and otherwise
     * whatever the 352–354 helpers return.
     */
    static boolean handleAsyncTask(int taskId, Object[] params) {
        boolean uploaded;
        ArrayList<Record> requestRecords;
        StringBuilder requestBody;
        switch (taskId) {
            // Task 351 comes from postWrite, and its params are the stats file path and a phase.
            // Phase 1 is accepted only while rescueReported is unset, and every phase stops early
            // when crp stats are disabled.
            case 351:
                assert params != null;
                String filePath = (String) params[0];
                int type = (Integer) params[1];
                if (type == 1) {
                    if (rescueReported) {
                        return false;
                    }
                    rescueReported = true;
                }
                if (!CrashConfigManager.isEnableCrpStat()) {
                    LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
                File file = new File(filePath);
                // Parses up to 100 existing lines of the file into records; loadRecords drops any
                // line whose id does not match.
                ArrayList<Record> loadedRecords = loadRecords(file, StringDecoder.decode(""), 100);
                // Every phase except 4 prepends a fresh start record holding phase-specific keys,
                // the SDK build, a process marker and the pending params. Being first,
                // buildRecords serializes it with the base-info header.
                if (type != 4) {
                    Record startRecord = new Record(StringDecoder.decode(""), false, false);
                    if (type == 1) {
                        startRecord.put(StringDecoder.decode(""), String.valueOf(CrashStateManager.getCrashType()));
                        startRecord.put(StringDecoder.decode(""), String.valueOf(CrashStateManager.getCrashTypeDetailed()));
                    } else if (type == 3) {
                        startRecord.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        startRecord.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (type == 2) {
                        startRecord.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    startRecord.put(StringDecoder.decode(""), CrashConfig.getSdkBuild());
                    startRecord.put(StringDecoder.decode(""), CrashStateManager.isMainProcess() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    applyParams(startRecord);
                    loadedRecords.add(0, startRecord);
                }
                // With nothing loaded and no start record (phase 4 on an empty file), no request
                // is sent and the file is left alone.
                if (!loadedRecords.isEmpty()) {
                    StringBuilder requestContent = buildRecords(loadedRecords, true, false);
                    // The file is deleted whether or not the upload succeeded. On failure it is
                    // rewritten from the same records without the header, so they are tried again
                    // on a later run.
                    uploaded = writeEncrypted(CrashConfig.getUploadUrl(), requestContent.toString());
                    CrashUtil.deleteFile(file);
                    if (!uploaded) {
                        CrashUtil.writeFile(file, buildRecords(loadedRecords, false, true).toString());
                    }
                }
                return true;
            // Task 352 comes from scheduleReport; it merges the tag file at the given path into
            // the in-memory records and uploads them (see uploadFile).
            case 352:
                assert params != null;
                return uploadFile((String) params[0]);
            // Task 353 comes from scheduleNative, with params in the order they were posted there;
            // it bumps counters for one package and stack id pair in the record file.
            case 353:
                assert params != null;
                return updateRecord((String) params[0], (String) params[1], ((Boolean) params[2]).booleanValue(), ((Boolean) params[3]).booleanValue());
            // Task 354 sends up to 30 lines of the record file and deletes the file only when the
            // upload is accepted, so a failed send leaves it for the next attempt.
            case 354:
                assert params != null;
                String reqPath = (String) params[0];
                File requestFile = new File(reqPath);
                requestRecords = loadRecords(requestFile, StringDecoder.decode(""), 30);
                requestBody = buildRecords(requestRecords, true, false);
                uploaded = writeEncrypted(CrashConfig.getUploadUrl(), requestBody.toString());
                if (uploaded) {
                    CrashUtil.deleteFile(requestFile);
                }
                return uploaded;
        }
        return false;
    }

    /**
     * Stats pass phase 0 on the main process, after 70 seconds, or after 700 seconds when
     * CrashStateManager reports a marker.
     */
    public static void scheduleInit() {
        scheduleTaskAt(0, CrashStateManager.hasMarker() ? 700000L : 70000L);
    }

    /**
     * Posts stats-file write phase 2 after 2 seconds and stats pass phase 1 after 70 seconds.
     */
    public static void scheduleDelayedReports() {
        scheduleTask(2, 2000L);
        scheduleTaskAt(1, 70000L);
    }

    /**
     * Stats-file write phase 1 after 2 seconds; task 351 accepts this phase only once.
     */
    public static void scheduleRescueDelayed() {
        scheduleTask(1, 2000L);
    }

    /**
     * Runs the dispatcher tasks. 301 forwards a phase to postWrite, 302 updates the persistent
     * stats file and may upload it, and 303 starts scheduleReport.
     */
    static void handleTask(int taskId, Object[] params) {
        File file;
        boolean writeEncrypted;
        switch (taskId) {
            // The write is posted with uploadOnly false, so shouldSkip can still suppress it while
            // a native crash is in progress.
            case 301:
                assert params != null;
                postWrite((Integer) params[0], false);
                return;
            // The whole read, modify and write happens under writeLock, so it cannot interleave
            // with recordCount on the same file.
            case 302:
                assert params != null;
                synchronized (writeLock) {
                    int phase = (Integer) params[0];
                    // Phase 0 runs at most once. The flag is set before the later checks, so a
                    // phase 0 that stops early still uses up its turn.
                    if (phase == 0) {
                        if (startReported) {
                            return;
                        }
                        startReported = true;
                    }
                    // The pass stops, with a log line, when buildInfo equals a decoded constant
                    // and CrashStateManager.hasFlag(268435456) is true.
                    if (CrashInfoRegistry.buildInfo.equals(StringDecoder.decode("")) && CrashStateManager.hasFlag(268435456)) {
                        LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        return;
                    }
                    file = new File(getStatsFilePath());
                    String content = CrashUtil.readFileContent(file);
                    // The record is persistent and writable, so parse also reads the stored start
                    // time and pid, and serialize can write them back.
                    Record record = new Record(StringDecoder.decode(""), true, true);
                    LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(content).toString());
                    if (!CrashUtil.isEmpty(content)) {
                        record.parse(content);
                    }
                    // A stored pid equal to this process's pid ends phase 0 here without counting
                    // anything; the write at the end of this task stamps the current pid into the
                    // file.
                    if (phase == 0) {
                        LogUtil.logInfo(StringDecoder.decode(""), String.format(Locale.US, StringDecoder.decode(""), Integer.valueOf(record.pid)));
                        if (record.pid == Process.myPid()) {
                            return;
                        }
                    }
                    // Each phase adds 1 to its own counters through addLong, which keeps the 100
                    // rule. Phase 3 from scheduleUpload changes no counter and only reaches the
                    // upload check.
                    if (phase == 0) {
                        record.addLong(StringDecoder.decode(""), 1L);
                        record.addLong(StringDecoder.decode(""), 1L);
                    } else if (phase == 1) {
                        record.addLong(StringDecoder.decode(""), 1L);
                    } else if (phase == 2) {
                        record.addLong(StringDecoder.decode(""), 1L);
                        record.addLong(StringDecoder.decode(""), 1L);
                    }
                    String uploadUrl = CrashConfig.getUploadUrl();
                    // A zero start time means none was stored, so the record is uploaded at once.
                    // Otherwise it is sent only after the window measured from startTime has
                    // passed.
                    if (record.startTime != 0) {
                        // Example: a startTime three hours ago gives a gap of 10,800,000 ms, which
                        // is below 28,800,000, so nothing is sent and the counters are only saved.
                        long gap = System.currentTimeMillis() - record.startTime;
                        LogUtil.logInfo(StringDecoder.decode(""), String.format(Locale.US, StringDecoder.decode(""), Long.valueOf(gap / 1000L), Long.valueOf(28800L)));
                        // Upload at most once every eight hours
                        if (gap < 28800000) {
                            writeEncrypted = false;
                        } else {
                            writeEncrypted = writeEncrypted(uploadUrl, record.serialize(true, true, false));
                        }
                    } else {
                        writeEncrypted = writeEncrypted(uploadUrl, record.serialize(true, true, false));
                    }
                    // After an accepted upload the counters are cleared and the window restarts
                    // now with this pid, so the file then holds only new counts.
                    if (writeEncrypted) {
                        record.params = new HashMap<>();
                        record.startTime = System.currentTimeMillis();
                        record.pid = Process.myPid();
                    }
                    // Saved without the header but with the start time and the current pid,
                    // because the record is persistent and session info is off.
                    String serialized = record.serialize(false, false, true);
                    LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(serialized).toString());
                    CrashUtil.writeFile(file, serialized);
                    return;
                }
            case 303:
                scheduleReport(false);
                return;
            default:
                assert false;
                return;
        }
    }

    /**
     * Posts stats-file write phase 1 directly through postWrite. uploadOnly true lets it run even
     * while the native side reports a crash in progress.
     */
    public static void scheduleWrite(boolean uploadOnly) {
        postWrite(1, uploadOnly);
    }

    /**
     * Stats pass phase 2 on the main process, with no delay.
     */
    public static void scheduleStatsUpdate() {
        scheduleTaskAt(2, 0L);
    }

    /**
     * Stats pass phase 3 changes no counters, so it uploads only when no start time is stored or
     * the window has passed.
     */
    public static void scheduleUpload() {
        scheduleTaskAt(3, 0L);
    }

    /**
     * Stores weight under the parameter name for type, in the in-memory record for key, and
     * creates that writable record with the pending params on first use. An unknown type is logged
     * and only the key itself is recorded. uploadFile sends these records later.
     */
    public static void recordEvent(String key, int type, int weight) {
        if (!CrashConfigManager.isEnableStatReport()) {
            return;
        }
        synchronized (recordLock) {
            Record record = records.get(key);
            if (record == null) {
                record = new Record(StringDecoder.decode(""), false, true);
                records.put(key, record);
                applyParams(record);
            }
            // The table is filled once, on the first call; typeNames is locked as its own monitor
            // inside recordLock.
            synchronized (typeNames) {
                if (typeNames.size() == 0) {
                    putTypeName(100, StringDecoder.decode(""));
                    putTypeName(102, StringDecoder.decode(""));
                    putTypeName(1, StringDecoder.decode(""));
                    putTypeName(2, StringDecoder.decode(""));
                    putTypeName(101, StringDecoder.decode(""));
                    putTypeName(3, StringDecoder.decode(""));
                    putTypeName(4, StringDecoder.decode(""));
                    putTypeName(7, StringDecoder.decode(""));
                    putTypeName(8, StringDecoder.decode(""));
                    putTypeName(27, StringDecoder.decode(""));
                    putTypeName(28, StringDecoder.decode(""));
                    putTypeName(9, StringDecoder.decode(""));
                    putTypeName(10, StringDecoder.decode(""));
                    putTypeName(29, StringDecoder.decode(""));
                    putTypeName(30, StringDecoder.decode(""));
                    putTypeName(31, StringDecoder.decode(""));
                    putTypeName(32, StringDecoder.decode(""));
                    putTypeName(11, StringDecoder.decode(""));
                    putTypeName(12, StringDecoder.decode(""));
                    putTypeName(40, StringDecoder.decode(""));
                    putTypeName(41, StringDecoder.decode(""));
                    putTypeName(42, StringDecoder.decode(""));
                    putTypeName(43, StringDecoder.decode(""));
                    putTypeName(13, StringDecoder.decode(""));
                    putTypeName(14, StringDecoder.decode(""));
                    putTypeName(15, StringDecoder.decode(""));
                    putTypeName(200, StringDecoder.decode(""));
                    putTypeName(16, StringDecoder.decode(""));
                    putTypeName(22, StringDecoder.decode(""));
                    putTypeName(23, StringDecoder.decode(""));
                    putTypeName(17, StringDecoder.decode(""));
                    putTypeName(18, StringDecoder.decode(""));
                    putTypeName(19, StringDecoder.decode(""));
                    putTypeName(20, StringDecoder.decode(""));
                    putTypeName(21, StringDecoder.decode(""));
                    putTypeName(24, StringDecoder.decode(""));
                    putTypeName(201, StringDecoder.decode(""));
                    putTypeName(25, StringDecoder.decode(""));
                    putTypeName(26, StringDecoder.decode(""));
                }
            }
            // A later call with the same key and type overwrites the earlier weight rather than
            // adding to it.
            String paramName = typeNames.get(type);
            if (paramName == null) {
                String msg = new java.lang.StringBuilder(StringDecoder.decode("")).append(type).toString();
                LogUtil.logErrorThrowable(StringDecoder.decode(""), msg, null);
            }
            record.put(StringDecoder.decode(""), key);
            if (paramName != null) {
                record.put(paramName, String.valueOf(weight));
            }
        }
    }

    /**
     * Returns false without doing anything when stat reporting is off; otherwise returns what
     * withFileLock gives for task 353 on the record file.
     */
    public static boolean scheduleNative(String crashHash, String deletePath, boolean uploadMerge, boolean writeSync) {
        if (!CrashConfigManager.isEnableStatReport()) {
            return false;
        }
        String filePath = getRecordFilePath();
        return CrashStateManager.withFileLock(requestLock, filePath,
                new CrashTask(353, new Object[]{crashHash, deletePath, uploadMerge, writeSync}));
    }

    /**
     * Runs task 352 (the tag file merged with the in-memory records) and then task 354 (the record
     * file), each with its own lock and path. Neither runs while shouldSkip reports a native
     * crash, unless uploadOnly is set.
     */
    public static void scheduleReport(boolean uploadOnly) {
        if (shouldSkip(uploadOnly, StringDecoder.decode(""))) {
            return;
        }
        String statsPath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        CrashStateManager.withFileLock(recordLock, statsPath, new CrashTask(352, new Object[]{statsPath}));
        String requestPath = getRecordFilePath();
        CrashStateManager.withFileLock(requestLock, requestPath, new CrashTask(354, new Object[]{requestPath}));
    }

    private static void putTypeName(int type, String name) {
        typeNames.put(type, name);
    }

    /**
     * Reads at most limit lines and keeps those that parse as a record whose id equals idKey, so
     * no valid line gives an empty list.
     */
    private static ArrayList<Record> loadRecords(File file, String idKey, int limit) {
        ArrayList<String> lines = CrashUtil.readLines(file, limit);
        ArrayList<Record> records = new ArrayList<>();
        for (String line : lines) {
            Record record = new Record(idKey, false, false);
            if (record.parse(line)) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Only while stat reporting is enabled, posts task 301 carrying a write phase after delay ms;
     * handleTask then calls postWrite with that phase.
     */
    private static void scheduleTask(int taskId, long delay) {
        if (!CrashConfigManager.isEnableStatReport()) {
            return;
        }
        TaskDispatcher.postDelayed(1, new CrashTask(301, new Object[]{taskId}), delay);
    }

    /**
     * Posts task 302 carrying a stats-pass phase; outside the main process the request is dropped.
     */
    private static void scheduleTaskAt(int taskId, long delay) {
        if (!CrashStateManager.isMainProcess()) {
            return;
        }
        TaskDispatcher.postDelayed(0, new CrashTask(302, new Object[]{taskId}), delay);
    }

    /**
     * The persistent stats file under the tag-files directory, used by task 302 and recordCount.
     */
    private static String getStatsFilePath() {
        return CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
    }

    /**
     * The file of crash counters per package and stack id, used by tasks 353 and 354.
     */
    private static String getRecordFilePath() {
        return CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
    }

    /**
     * Caches sid and writes it as one line through XorFileStore to the dump file path, so
     * getSessionId can read it back after clearSessionId.
     */
    static void setSessionId(String sid) {
        synchronized (stateLock) {
            sessionId = sid;
            XorFileStore.writeXorFile(CrashStateManager.getDumpFilePath(), sid + "\n");
        }
    }

    /**
     * Returns the cached id. When it is empty, the id is read from the dump file under stateLock,
     * with a version argument that differs for international builds. An empty result is cached
     * too, so the next call reads the file again.
     */
    private static String getSessionId() {
        String sid = sessionId;
        if (CrashUtil.isEmpty(sid)) {
            synchronized (stateLock) {
                String version = StringDecoder.decode("");
                if (CrashConfigManager.isInternational()) {
                    version = StringDecoder.decode("");
                }
                sid = CrashUtil.readFileText(CrashStateManager.getDumpFilePath(), version, true);
                sessionId = sid;
            }
        }
        return sid;
    }

    /**
     * Forces the next getSessionId call to read the dump file again.
     */
    public static void clearSessionId() {
        synchronized (stateLock) {
            sessionId = null;
        }
    }

    /**
     * Scans the first two lines of a fixed file for one containing a marker, strips a pattern from
     * that line and parses the rest as a long. No matching line or a parse failure gives 0.
     */
    private static long readStoredSize() {
        ArrayList<String> lines = CrashUtil.readLines(new File(StringDecoder.decode("")), 2);
        for (String line : lines) {
            if (line.contains(StringDecoder.decode(""))) {
                try {
                    return Long.parseLong(line.replaceAll(StringDecoder.decode(""), ""));
                } catch (NumberFormatException e) {
                    CrashUtil.logThrowable(e);
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * True only when the native bridge is enabled, uploadOnly is false and the native side reports
     * it is crashing; tag is used only in the log line.
     */
    public static boolean shouldSkip(boolean uploadOnly, String tag) {
        if (CrashStateManager.nativeBridgeEnabled && !uploadOnly && JNIBridge.nativeIsCrashing()) {
            LogUtil.logInfoNative(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(tag).toString());
            return true;
        }
        return false;
    }


    /**
     * Hands task 351 with the stats path and phase to withFileLock under writeLock, unless
     * shouldSkip says to hold off.
     */
    private static void postWrite(int phase, boolean uploadOnly) {
        if (shouldSkip(uploadOnly, StringDecoder.decode(""))) {
            return;
        }
        String statsPath = CrashConfigManager.getTagFilesPath() + StringDecoder.decode("");
        CrashStateManager.withFileLock(writeLock, statsPath, new CrashTask(351, new Object[]{statsPath, phase}));
    }

    /**
     * Posts body to a URL built from the session id, a signature tail, a timestamp, url and a
     * domain value. An empty body returns true without sending; otherwise it returns true only
     * when the response contains an expected marker.
     */
    private static boolean writeEncrypted(String url, String body) {
        if (CrashUtil.isEmpty(body)) {
            return true;
        }
        LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(body).toString());
        byte[] bodyBytes = body.getBytes();
        boolean encrypted = false;
        byte[] payloadBytes = bodyBytes;
        try {
            // A 16-byte context is filled from four byte-array helpers at offsets 0, 4, 8 and 12
            // and passed to encryptWithHeader.
            byte[] context = new byte[16];
            SecureUploader.putBytesAt(context, 0, SecureUploader.emptyBytes());
            SecureUploader.putBytesAt(context, 4, emptyKeyBytes());
            SecureUploader.putBytesAt(context, 8, CrashInfoRegistry.getEmptyBytes());
            SecureUploader.putBytesAt(context, 12, SessionChecker.createEmptyBytes());
            byte[] encryptedBytes = SecureUploader.encryptWithHeader(bodyBytes, context);
            // Any failure or a null result keeps the plain body, and the URL gets its extra suffix
            // only when encrypted bytes are sent.
            if (encryptedBytes != null) {
                payloadBytes = encryptedBytes;
                encrypted = true;
            }
        } catch (Throwable throwable) {
            CrashUtil.logThrowable(throwable);
        }
        // A null url is replaced by a decoded default before it is signed and appended.
        if (url == null) {
            url = StringDecoder.decode("");
        }
        String domain = StringDecoder.decode("");
        if (CrashConfigManager.isInternational()) {
            domain = StringDecoder.decode("");
        }
        String timestampText = String.valueOf(System.currentTimeMillis());
        // The MD5 covers domain, url, timestamp and a constant suffix, and only its last 8
        // characters go into the URL. For a 32-character digest that is substring(24, 32).
        String signature = CrashUtil.md5(domain + url + timestampText + StringDecoder.decode(""));
        String requestUrl = null;
        if (signature != null) {
            java.lang.StringBuilder urlBuilder = new java.lang.StringBuilder();
            urlBuilder.append(getSessionId());
            urlBuilder.append(StringDecoder.decode(""));
            urlBuilder.append(signature.substring(signature.length() - 8, signature.length()));
            urlBuilder.append(StringDecoder.decode(""));
            urlBuilder.append(timestampText);
            urlBuilder.append(StringDecoder.decode(""));
            urlBuilder.append(url);
            urlBuilder.append(StringDecoder.decode(""));
            urlBuilder.append(domain);
            if (encrypted) {
                urlBuilder.append(StringDecoder.decode(""));
            }
            requestUrl = urlBuilder.toString();
        }
        LogUtil.logInfo(StringDecoder.decode(""),
                new java.lang.StringBuilder(StringDecoder.decode("")).append(requestUrl).toString());
        // A null signature from md5 leaves requestUrl null, and then nothing is sent.
        if (requestUrl == null) {
            return false;
        }
        // A null response counts as failure, so each caller keeps its data for a later attempt.
        byte[] responseBytes = SecureUploader.postData(requestUrl, payloadBytes, true);
        if (responseBytes == null) {
            return false;
        }
        String response = new String(responseBytes);
        LogUtil.logInfo(StringDecoder.decode(""),
                new java.lang.StringBuilder(StringDecoder.decode("")).append(response).toString());
        if (response.contains(StringDecoder.decode(""))) {
            return true;
        }
        return false;
    }

    /**
     * Merges up to 30 records from the file into the in-memory map by their id key, sends them all
     * and deletes the file. The map is cleared when the upload was accepted or the file could be
     * rewritten with its records; the method always returns true.
     */
    private static boolean uploadFile(String filePath) {
        File f = new File(filePath);
        ArrayList<Record> newRecords = loadRecords(f, StringDecoder.decode(""), 30);
        // A loaded record without an id is dropped. An id already in the map is merged into that
        // record, and merge refuses, with a log line, when the target is not writable, as loaded
        // records placed in the map here are not.
        for (Record nr : newRecords) {
            String id = nr.get(StringDecoder.decode(""));
            if (!CrashUtil.isEmpty(id)) {
                Record ex = records.get(id);
                if (ex != null) {
                    ex.merge(nr);
                } else {
                    records.put(id, nr);
                }
            }
        }
        StringBuilder requestContent = buildRecords(records.values(), true, false);
        // isEnableStatToWPKDirect chooses writeRecord, which is signed with the app id, over
        // writeEncrypted.
        boolean updated = CrashConfigManager.isEnableStatToWPKDirect()
                ? writeRecord(CrashConfig.getUploadUrl(), requestContent.toString())
                : writeEncrypted(CrashConfig.getUploadUrl(), requestContent.toString());
        CrashUtil.deleteFile(f);
        // The map is kept only when both the upload and the rewrite fail, and since the file is
        // already deleted, the map then holds the only copy for the next call.
        if (updated || CrashUtil.writeFile(f, buildRecords(records.values(), false, true).toString())) {
            records.clear();
        }
        return true;
    }

    /**
     * The signature is the MD5 of app id, url, timestamp and a constant suffix. Its last 16
     * characters are the second argument to encryptWithHeader, and its last 8 go into the URL. An
     * empty body returns true; otherwise the result is true only when the response contains an
     * expected marker.
     */
    private static boolean writeRecord(String url, String body) {
        boolean fileSaved = false;
        if (CrashUtil.isEmpty(body)) {
            return true;
        }
        LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(body).toString());
        byte[] bodyBytes = body.getBytes();
        boolean encrypted = false;
        long timestamp = System.currentTimeMillis();
        byte[] payloadBytes = bodyBytes;
        String signature = CrashUtil.md5(CrashConfigManager.getAppId() + url + timestamp + StringDecoder.decode(""));
        try {
            byte[] encryptedBytes = SecureUploader.encryptWithHeader(bodyBytes, signature.substring(signature.length() - 16, signature.length()).getBytes());
            if (encryptedBytes != null) {
                payloadBytes = encryptedBytes;
                encrypted = true;
            }
        } catch (Throwable throwable) {
            CrashUtil.logThrowable(throwable);
        }
        String signatureTail = signature.substring(signature.length() - 8, signature.length());
        java.lang.StringBuilder urlBuilder = new java.lang.StringBuilder();
        // The URL starts with a decoded base chosen by the international setting. The remaining
        // parts follow in the same order as in writeEncrypted, ending with the app id instead of
        // the domain.
        String decoded = StringDecoder.decode(CrashConfigManager.isInternational() ? "" : "");
        urlBuilder.append(decoded);
        urlBuilder.append(StringDecoder.decode(""));
        urlBuilder.append(signatureTail);
        urlBuilder.append(StringDecoder.decode(""));
        urlBuilder.append(timestamp);
        urlBuilder.append(StringDecoder.decode(""));
        urlBuilder.append(url);
        urlBuilder.append(StringDecoder.decode(""));
        urlBuilder.append(CrashConfigManager.getAppId());
        if (encrypted) {
            urlBuilder.append(StringDecoder.decode(""));
        }
        String fullUrl = urlBuilder.toString();
        LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(fullUrl).toString());
        if (fullUrl == null) {
            return false;
        }
        byte[] responseBytes = SecureUploader.postData(fullUrl, payloadBytes, true);
        if (responseBytes == null) {
            LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        String response = new String(responseBytes);
        LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(response).toString());
        if (response.contains(StringDecoder.decode(""))) {
            fileSaved = true;
        }
        return fileSaved;
    }

    static byte[] emptyKeyBytes() {
        byte[] bytes = {};
        return bytes;
    }


    /**
     * Finds the record whose two id fields together equal pkg + stackId, or appends a new writable
     * one holding the pending params. It then adds 1 to its total counter and to either optional
     * counter, rewrites the whole file and returns whether the write succeeded.
     */
    private static boolean updateRecord(String pkg, String stackId, boolean bPkgTime, boolean bStackTime) {
        String filePath = getRecordFilePath();
        File file = new File(filePath);
        ArrayList<Record> recordList = loadRecords(file, StringDecoder.decode(""), 30);
        String targetKey = pkg + stackId;
        Record oldRecord = null;
        Iterator<Record> iterator = recordList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Record r = iterator.next();
            // The match is on the concatenated text, e.g. pkg "ab" with stackId "c" gives the
            // target "abc".
            if (targetKey.equals(r.getOrEmpty(StringDecoder.decode("")) + r.getOrEmpty(StringDecoder.decode("")))) {
                oldRecord = r;
                break;
            }
        }
        if (oldRecord == null) {
            oldRecord = new Record(StringDecoder.decode(""), false, true);
            oldRecord.put(StringDecoder.decode(""), pkg);
            oldRecord.put(StringDecoder.decode(""), stackId);
            applyParams(oldRecord);
            recordList.add(oldRecord);
        }
        // Counters follow addLong's 100 rule, e.g. a stored 100 plus 1 is written back as 1.
        oldRecord.addLong(StringDecoder.decode(""), 1L);
        if (bPkgTime) {
            oldRecord.addLong(StringDecoder.decode(""), 1L);
        }
        if (bStackTime) {
            oldRecord.addLong(StringDecoder.decode(""), 1L);
        }
        // Written without header or session info; none of these records is persistent, so no start
        // time or pid is added.
        StringBuilder recordText = buildRecords(recordList, false, false);
        return CrashUtil.writeFile(file, recordText.toString());
    }

    /**
     * Concatenates serialized records. Only the first gets the base-info header when
     * bWithSessionInfo is set, so a request carries one header followed by record lines.
     */
    private static StringBuilder buildRecords(Iterable<Record> recordList, boolean bWithSessionInfo, boolean bPreventWrite) {
        StringBuilder records = new StringBuilder();
        boolean isFirst = true;
        for (Record record : recordList) {
            if (isFirst) {
                records.append(record.serialize(bWithSessionInfo, bWithSessionInfo, bPreventWrite));
                isFirst = false;
            } else {
                records.append(record.serialize(false, bWithSessionInfo, bPreventWrite));
            }
        }
        return records;
    }

    /**
     * Under writeLock, adds 1 to key and to a total counter in the stats file and writes it back
     * without the header. The stored start time and pid are kept as read, because bPreventWrite is
     * false.
     */
    static void recordCount(String key) {
        synchronized (writeLock) {
            File file = new File(getStatsFilePath());
            Record statsRecord = new Record(StringDecoder.decode(""), true, true);
            String statsTxt = CrashUtil.readFileContent(file);
            LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(statsTxt).toString());
            if (!CrashUtil.isEmpty(statsTxt)) {
                statsRecord.parse(statsTxt);
            }
            statsRecord.addLong(key, 1L);
            statsRecord.addLong(StringDecoder.decode(""), 1L);
            String statsTxt2 = statsRecord.serialize(false, false, false);
            LogUtil.logInfo(StringDecoder.decode(""), new java.lang.StringBuilder(StringDecoder.decode("")).append(statsTxt2).toString());
            CrashUtil.writeFile(file, statsTxt2);
        }
    }

    /**
     * The key gets a fixed prefix, and a pattern is replaced in both key and value; a value that
     * CrashUtil.isEmpty rejects is stored as "". At most 20 distinct keys are accepted, though an
     * existing key can always be updated. Any exception, such as a null key, returns false.
     */
    public static boolean addParam(String key, String value) {
        try {
            key = new java.lang.StringBuilder(StringDecoder.decode("")).append(key.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            if (CrashUtil.isEmpty(value)) {
                value = "";
            } else {
                value = value.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            synchronized (pendingParams) {
                if (pendingParams.get(key) == null) {
                    if (pendingCount >= 20) {
                        return false;
                    }
                    pendingCount++;
                }
                pendingParams.put(key, value);
            }
            return true;
        } catch (Throwable throwable) {
            CrashUtil.logThrowable(throwable);
            return false;
        }
    }

    /**
     * Copies every pending param into the record, overwriting any same-named keys already there.
     */
    private static void applyParams(Record record) {
        synchronized (pendingParams) {
            for (String key : pendingParams.keySet()) {
                record.put(key, pendingParams.get(key));
            }
        }
    }

    /**
     * Appends each pair through appendPair in the map's iteration order, which for a HashMap is
     * unspecified.
     */
    static void appendParams(java.lang.StringBuilder sb, Map<String, String> params) {
        for (String key : params.keySet()) {
            appendPair(sb, key, params.get(key));
        }
    }

    /**
     * Writes the key, a separator, the value and a terminator; nothing here escapes key or value.
     */
    private static void appendPair(java.lang.StringBuilder sb, String key, String value) {
        sb.append(key);
        sb.append(StringDecoder.decode(""));
        sb.append(value);
        sb.append(StringDecoder.decode(""));
    }

    /**
     * One record: an id, free-form string params and, for persistent records only, a start time
     * and pid that parse and serialize handle apart from the params. writable decides whether
     * merge accepts other records.
     */
    private static final class Record {
        private String id;
        private boolean persistent = false;
        private boolean writable = false;
        /**
         * Milliseconds from System.currentTimeMillis when the current upload window began; 0 means
         * none is known.
         */
        long startTime = 0L;
        int pid = 0;
        Map<String, String> params = new HashMap<>();

        final void put(String key, String value) {
            this.params.put(key, value);
        }

        // A sum above 100 is replaced by the increment itself
        final void addLong(String key, long value) {
            // Example: stored 98 plus 5 gives 103, so 5 is written; stored 2 plus -5 gives -3,
            // which is clamped to 0.
            long sum = value + getLong(key);
            if (sum <= 100) {
                value = sum < 0 ? 0 : sum;
            }
            put(key, String.valueOf(value));
        }

        final String getOrEmpty(String key) {
            String value = get(key);
            return value == null ? "" : value;
        }

        final String get(String key) {
            return this.params.get(key);
        }

        Record(String id, boolean persistent, boolean writable) {
            this.id = id;
            this.persistent = persistent;
            this.writable = writable;
        }

        private long getLong(String key) {
            return CrashUtil.parseLong(get(key), true);
        }

        /**
         * Keys with a given prefix are copied over. Other keys go through addLong when their value
         * parses to a nonzero number below 100, are ignored at 100 or more, and are copied as text
         * when it parses to 0. A record that is not writable accepts nothing and returns false.
         */
        final boolean merge(Record other) {
            if (!this.writable) {
                String msg = String.format(Locale.US, StringDecoder.decode(""), this.id);
                LogUtil.logErrorThrowable(StringDecoder.decode(""), msg, null);
                return false;
            }
            for (String key : other.params.keySet()) {
                if (key.startsWith(StringDecoder.decode(""))) {
                    put(key, other.get(key));
                } else {
                    long count = other.getLong(key);
                    if (count != 0L) {
                        if (count < 100L) {
                            addLong(key, count);
                        }
                    } else {
                        put(key, other.get(key));
                    }
                }
            }
            return true;
        }

        /**
         * Splits content into lines and each line into a key and value. Lines of one character or
         * without exactly one separator are ignored.
         */
        final boolean parse(String content) {
            if (CrashUtil.isEmpty(content)) {
                return false;
            }
            String idValue = null;
            long startTimeValue = 0L;
            int pidValue = 0;
            Map<String, String> pairs = new HashMap<>();
            Map<String, String> map = new HashMap<>();
            for (String line : content.split(StringDecoder.decode(""))) {
                if (line.length() > 1) {
                    String[] kv = line.split(StringDecoder.decode(""), 3);
                    if (kv.length == 2) {
                        map.put(kv[0], kv[1]);
                    }
                }
            }
            // The id key is taken out, and for persistent records the start-time and pid keys as
            // well; all remaining pairs become params.
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (key.equals(StringDecoder.decode(""))) {
                    idValue = value;
                } else if (this.persistent && key.equals(StringDecoder.decode(""))) {
                    startTimeValue = CrashUtil.parseLong(value, true);
                } else if (this.persistent && key.equals(StringDecoder.decode(""))) {
                    pidValue = (int) CrashUtil.parseLong(value, true);
                } else {
                    pairs.put(key, value);
                }
            }
            // A record built with a null id adopts whatever id was read. Otherwise the parsed id
            // must match, or nothing changes and false is returned. On success the params are
            // replaced, not merged.
            if (this.id == null || this.id.equals(idValue)) {
                this.startTime = startTimeValue;
                this.pid = pidValue;
                this.id = idValue;
                this.params = pairs;
                return true;
            }
            return false;
        }

        /**
         * Returns null when id is null. bWithBaseInfo prepends one header line of device, app and
         * SDK details, followed by the id and params. Persistent records without session info also
         * get the start time and pid, and bPreventWrite substitutes the current pid for the stored
         * one.
         */
        final String serialize(boolean bWithBaseInfo, boolean bWithSessionInfo, boolean bPreventWrite) {
            if (this.id == null) {
                return null;
            }
            java.lang.StringBuilder sb = new java.lang.StringBuilder();
            if (bWithBaseInfo) {
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(""));
                appendPair(sb, StringDecoder.decode(""), CrashConfigManager.getAppId());
                appendPair(sb, StringDecoder.decode(""), CrashInfoRegistry.packageName);
                appendPair(sb, StringDecoder.decode(""), android.os.Build.VERSION.RELEASE);
                appendPair(sb, StringDecoder.decode(""), android.os.Build.BRAND);
                appendPair(sb, StringDecoder.decode(""), android.os.Build.MODEL);
                appendPair(sb, StringDecoder.decode(""), String.valueOf(android.os.Build.VERSION.SDK_INT));
                appendPair(sb, StringDecoder.decode(""), CrashConfig.getAppVersion());
                appendPair(sb, StringDecoder.decode(""), CrashConfig.getProductVersion());
                long storedSize = readStoredSize();
                appendPair(sb, StringDecoder.decode(""), String.valueOf(storedSize));
                String formattedSize;
                // Values below 524288 use a fixed decoded text; larger ones are divided by 1024
                // twice, rounding to the nearest unit. For example, 3,000,000 gives (2929 + 512) /
                // 1024 = 3.
                if (storedSize < 524288L) {
                    formattedSize = StringDecoder.decode("");
                } else {
                    formattedSize = String.format(Locale.US, StringDecoder.decode(""), Long.valueOf(((storedSize / 1024L) + 512) / 1024));
                }
                appendPair(sb, StringDecoder.decode(""), formattedSize);
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(""));
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(""));
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(""));
                appendPair(sb, StringDecoder.decode(""), CrashInfoRegistry.getCrashVersionInfo());
                appendPair(sb, StringDecoder.decode(""), CrashConfigManager.getVersion());
                appendPair(sb, StringDecoder.decode(""), CrashConfigManager.getSubVersion());
                appendPair(sb, StringDecoder.decode(""), CrashConfigManager.getBuildId());
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(CrashStateManager.isForegroundOrUntraced() ? "" : ""));
                appendPair(sb, StringDecoder.decode(""), StringDecoder.decode(""));
                appendPair(sb, StringDecoder.decode(""), CrashConfig.getUploadUrl());
                // With no user id the upload URL is written in its place, and the channel pair is
                // written only when a channel is set.
                String userId = CrashConfigManager.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    appendPair(sb, StringDecoder.decode(""), CrashConfig.getUploadUrl());
                } else {
                    appendPair(sb, StringDecoder.decode(""), userId);
                }
                String channel = CrashConfigManager.getChannel();
                if (!TextUtils.isEmpty(channel)) {
                    appendPair(sb, StringDecoder.decode(""), channel);
                }
                sb.append("\n");
            }
            appendPair(sb, StringDecoder.decode(""), this.id);
            CrashStats.appendParams(sb, this.params);
            if (this.persistent && !bWithSessionInfo) {
                if (this.startTime != 0L) {
                    appendPair(sb, StringDecoder.decode(""), String.valueOf(this.startTime));
                }
                if (bPreventWrite) {
                    appendPair(sb, StringDecoder.decode(""), String.format(Locale.US, StringDecoder.decode(""), Integer.valueOf(Process.myPid())));
                } else if (this.pid != 0) {
                    appendPair(sb, StringDecoder.decode(""), String.format(Locale.US, StringDecoder.decode(""), Integer.valueOf(this.pid)));
                }
            }
            // Each record ends with a newline, so records joined by buildRecords stay one per line
            // for loadRecords to read back.
            sb.append("\n");
            return sb.toString();
        }
    }
}
