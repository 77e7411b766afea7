/*
 * Keeps per-code event counters in small text files and later turns them into stats reports. Each
 * file holds a header framed by marker strings, then one line per field giving a field name, a
 * separator and a decimal count. Callers never touch a file directly: they build a CrashTask with
 * a type code (751 to 756) and submit it with the file path and the shared taskLock, and dispatch
 * maps each type to the matching handler. Reporting reads the nonzero counts, passes them on,
 * zeroes them in the file, and merges the same counts into a backup file named from the original
 * path.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.util.CrashStats;
import com.uc.crashsdk.util.CrashTask;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.util.TaskDispatcher;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 计数存储相关
 */
public class CrashRecordStore {

    /**
     * Shared by every task submission, so all file work from this class goes through one lock
     * object together with the file path.
     */
    private static final Object taskLock = new Object();
    /**
     * 统计码与字段名的映射
     */
    private static final SparseArray<String> codeMessages = new SparseArray<String>();
    /**
     * 上报一次计数
     */
    static void reportCodeOnce(final int code) {
        // Same as reportCode with a count of one, so it also ends up as a type 751 task on the
        // backup file path.
        reportCode(code, 1);
    }

    /**
     * 添加计数
     *
     * @param code 统计码
     * @param count 添加计数
     */
    private static boolean addCodeCount(int code, int count) {
        // 0. 确保目录存在
        try {
            // A failure here is reported and ignored; if the directory is still missing, file
            // creation below fails and is reported as well.
            CrashStateManager.ensureRootDir();
        } catch (Throwable e) {
            CrashUtil.reportException(e);
        }

        try {
            // 1. 打开计数文件（若不存在则自动创建）
            String key = getCodeMessage(code);
            // Codes with no entry in the code map are logged and rejected with false before any
            // file is created or written.
            if (key == null) {
                key = StringDecoder.decode("") + code;
                LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
                return false;
            }
            String path = CrashStateManager.getBackupFilePath();
            File dest = new File(path);
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }
            } catch (Throwable e) {
                CrashUtil.reportException(e);
            }
            // readFile loads at most one read's worth of characters, so only the start of a larger
            // file is parsed and written back.
            StringBuffer outContent = readFile(dest);
            // A missing or empty file gets a fresh header, framed by the two marker strings,
            // before any field line is added.
            if (CrashUtil.isNullBuffer(outContent)) {
                if (outContent == null) {
                    outContent = new StringBuffer();
                }
                outContent.append(StringDecoder.decode(""));
                outContent.append(CrashConfig.getRecordHeader());
                outContent.append(StringDecoder.decode(""));
            }

            // 2. 解析字段
            int count0 = parseCount(outContent, key);

            // 3. 累加字段
            count0 = count0 + count;

            // 4. 存储字段
            putCount(outContent, key, count0);

            // Read, add and write happen in one pass, so concurrent callers depend on the file
            // lock around the task. For example, a stored value of 3 plus a count of 1 is written
            // back as 4.
            return writeFile(dest, outContent);
        } catch (Throwable e) {
            CrashUtil.reportException(e);
        }
        return false;
    }

    /**
     * 获取计数消息
     *
     * @param code 统计码
     */
    private static String getCodeMessage(int code) {
        // Fills the map on first use, so lookups work however early they are called.
        loadCodeMessages();
        synchronized (codeMessages) {
            return codeMessages.get(code);
        }
    }

    /**
     * 获取计数消息集合
     */
    private static SparseArray<String> copyCodeMessages() {
        loadCodeMessages();
        synchronized (codeMessages) {
            // Returns a snapshot, so the report loops can walk every code without holding the
            // map's lock while they do file and stats work.
            return codeMessages.clone();
        }
    }

    /**
     * 读取文件内容
     *
     * @param file 文件
     */
    private static StringBuffer readFile(File file) {
        // A null return means the file is missing or no buffer could be had; a read error instead
        // gives an empty buffer, which callers treat the same way through isNullBuffer.
        if (!file.exists()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        char[] buff = allocBuffer();
        if (buff == null) {
            LogUtil.logErrorThrowable(StringDecoder.decode(""), StringDecoder.decode(""), null);
            return null;
        }

        FileReader reader = null;
        try {
            reader = new FileReader(file);
            // A single read call, so the buffer holds at most the 1024 or 512 characters that
            // allocBuffer managed to get.
            int len = reader.read(buff);
            if (len > 0) {
                buffer.append(buff, 0, len);
            }
        } catch (Exception e) {
            CrashUtil.reportException(e);
        } finally {
            CrashUtil.closeQuietly(reader);
        }
        return buffer;
    }

    /**
     * 判断是否需要上报统计信息，若需要则执行上报
     */
    static void reportIfEnabled(boolean sync) {
        // 0.判断是否需要上报
        if (!CrashConfigManager.isEnableStatReport()) {
            return;
        }
        if (CrashStateManager.isIsolatedUid()) {
            return;
        }
        // Reporting is skipped entirely when the stat switch is off or the process runs under an
        // isolated uid.
        CrashConfig.init();

        // 1.初始化一次
        if (!CrashStats.isRescueReported()) {
            CrashStats.scheduleWrite(sync);
        }

        // 2.执行上报
        if (CrashStateManager.isMainProcess()) {
            // Only the main process records the startup codes, reports the backup counter file and
            // schedules the stats report; other processes stop after the optional scheduleWrite.
            initOnce(sync);
            reportFile(CrashStateManager.getBackupFilePath(), sync);
            CrashStats.scheduleReport(sync);
        }
    }

    /**
     * 获取CmsHeader字段对应的消息
     *
     * @param content 文件内容
     */
    private static String extractKey(StringBuffer content) {
        if (content == null) {
            return null;
        }
        String key;
        // 1. 获取header
        int keyStart = content.indexOf(StringDecoder.decode(""));
        // Everything before the first opening marker is ignored; without one, no header key can be
        // read.
        if (keyStart < 0) {
            key = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
            return null;
        }
        // 2. 获取footer
        keyStart += 1;
        // The closing marker is searched from one character past the opening one, so an opening
        // marker longer than one character would leave its tail inside the key.
        int keyEnd = content.indexOf(StringDecoder.decode(""), keyStart);
        if (keyEnd < 0) {
            key = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
            return null;
        }
        // 3. 解析header/footer之间的内容
        key = content.substring(keyStart, keyEnd);
        // Adjacent markers give an empty key, which is treated the same as a missing one.
        if (key.length() <= 0) {
            key = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
            return null;
        }
        return key;
    }

    /**
     * 解析、上报
     *
     * @param fileName 文件名
     */
    private static boolean processAndReport(String fileName) {
        // Set once any field is zeroed, and controls both the write-back and the backup merge in
        // the finally block.
        boolean dirty = false;

        // 1. 打开文件
        File dest = new File(fileName);
        // 读取文件
        StringBuffer content = readFile(dest);
        // A missing, unreadable or empty file is not a report and returns false without writing
        // anything.
        if (CrashUtil.isNullBuffer(content)) {
            return false;
        }

        // 2. 解析CmsHeader
        String key = extractKey(content);
        if (key == null || key.length() <= 0) {
            key = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
            return false;
        }

        // 3. 逐个处理处理计数
        SparseArray<String> msgs = copyCodeMessages();
        // Holds each field's reported count so that the same amounts can be added to the backup
        // file after the source is zeroed.
        HashMap<String, Integer> counts = new HashMap<String, Integer>();

        boolean debug = CrashConfigManager.isDebug();
        StringBuffer log = null;
        if (debug) {
            log = new StringBuffer();
            log.append(StringDecoder.decode(""));
            log.append(key + "\n");
        }
        try {
            // SparseArray keeps its keys sorted, so fields are visited in ascending code order.
            for (int i = 0; i < msgs.size(); ++i) {
                final int code = msgs.keyAt(i);
                final String field = msgs.get(code);
                int count = parseCount(content, field);
                // After reporting, each positive field is set to 0 in place rather than removed,
                // so its line stays in the buffer. For example, a stored value of 5 sends
                // recordEvent(key, code, 5) and leaves the field at 0.
                if (count > 0) { // 忽略为0的计数
                    // 统计输出
                    if (debug) {
                        log.append(StringDecoder.decode(""));
                        log.append(field);
                        log.append(StringDecoder.decode(""));
                        log.append(code);
                        log.append(StringDecoder.decode(""));
                        log.append(count);
                        log.append("\n");
                    }
                    // 上报统计
                    CrashStats.recordEvent(key, code, count);
                    // 缓存
                    counts.put(field, count);
                    // 置零
                    putCount(content, field, 0);
                    // 置脏标签
                    dirty = true;
                }
            }
            // The debug log is built up across the loop and printed once at the end.
            if (debug) {
                LogUtil.logDebug(log.toString());
            }
        } finally {
            // 4. 写回文件：由于上报之后才清零，所以至少是at-least-once的
            if (dirty) {
                // Being in finally, this also saves the fields already zeroed if the loop throws
                // partway, so those are not sent again.
                writeFile(dest, content);

                // 5.复制计数文件
                if (counts.size() > 0) {
                    // The backup path comes from the source path through stripSuffix, and the
                    // merge is submitted as a separate type 754 task on that path.
                    String fileNameBak = CrashStateManager.stripSuffix(fileName);
                    if (counts.size() > 0) {
                        if (CrashUtil.isEmptyString(key)) {
                            key = StringDecoder.decode("");
                            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
                        } else if (CrashUtil.isEmptyString(fileNameBak)) {
                            key = StringDecoder.decode("");
                            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
                        } else {
                            submitTask(fileNameBak, new CrashTask(754, new Object[] { key, counts, fileNameBak }));
                        }
                    }
                }
            }
        }
        // True whenever the file had content and a header, even if every count was zero.
        return true;
    }

    /**
     * 写计数文件
     *
     * @param cmsHeader ModuleCMSHeader
     * @param counts 计数
     * @param fileName 文件名
     */
    private static void writeCounts(String cmsHeader, HashMap<String, Integer> counts, String fileName) {
        // 0. 确保目录存在
        try {
            // The file is created when missing and then read, and a new header is added if it is
            // empty; this mirrors addCodeCount, but with the caller's header.
            CrashStateManager.ensureRootDir();
        } catch (Throwable e) {
            CrashUtil.reportException(e);
        }

        try {
            // 1. 打开计数文件的备份文件（若不存在则自动创建）
            File dest = new File(fileName);
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }
            } catch (Throwable e) {
                CrashUtil.reportException(e);
            }
            StringBuffer outContent = readFile(dest);
            if (CrashUtil.isNullBuffer(outContent)) {
                if (outContent == null) {
                    outContent = new StringBuffer();
                }
                outContent.append(StringDecoder.decode(""));
                outContent.append(cmsHeader);
                outContent.append(StringDecoder.decode(""));
            }

            // 缓存
            boolean dirty = false;
            // Only positive values are merged. For example, a field already at 2 in the backup
            // plus 3 from counts becomes 5, while a count of 0 leaves the file unchanged.
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                int newCount = entry.getValue().intValue();
                if (newCount > 0) {
                    // 计数累加
                    String key = entry.getKey();
                    int count = parseCount(outContent, key) + newCount;
                    // 计数存储
                    putCount(outContent, key, count);
                    // 置脏标签
                    dirty = true;
                }
            }
            // 2.1. 写回文件
            if (dirty) {
                // Written only when at least one field changed, so an all-zero map leaves the file
                // as it was.
                writeFile(dest, outContent);
            }
        } catch (Throwable e) {
            CrashUtil.reportException(e);
        }
    }

    /**
     * Reads a counter file like processAndReport, but hands each positive count to d.a, zeroes it,
     * and returns whether anything was zeroed; no backup merge is done here.
     */
    private static boolean processFile(String fileName) {
        assert fileName != null;

        // 1. 打开文件
        File dest = new File(fileName);
        // 读取文件
        StringBuffer content = readFile(dest);
        // Missing or empty files and files without a header return false, so processFiles does not
        // count them.
        if (CrashUtil.isNullBuffer(content)) {
            return false;
        }

        // 2. 解析CmsHeader
        String key = extractKey(content);
        if (key == null || key.length() <= 0) {
            key = StringDecoder.decode("");
            LogUtil.logErrorThrowable(StringDecoder.decode(""), key, null);
            return false;
        }

        // 3. 逐个处理处理计数
        SparseArray<String> msgs = copyCodeMessages();

        boolean dirty = false;
        boolean debug = CrashConfigManager.isDebug();
        StringBuffer log = null;
        if (debug) {
            log = new StringBuffer();
            log.append(StringDecoder.decode(""));
            log.append(key + "\n");
        }
        try {
            for (int i = 0; i < msgs.size(); ++i) {
                final int code = msgs.keyAt(i);
                final String field = msgs.get(code);
                int count = parseCount(content, field);
                // Fields at zero or unparsable are skipped and left as they are.
                if (count > 0) { // 忽略为0的计数
                    // 统计输出
                    if (debug) {
                        log.append(StringDecoder.decode(""));
                        log.append(field);
                        log.append(StringDecoder.decode(""));
                        log.append(code);
                        log.append(StringDecoder.decode(""));
                        log.append(count);
                        log.append("\n");
                    }
                    // 分发统计信息
                    d.a(key, code, count);
                    // 置零
                    putCount(content, field, 0);
                    // 置脏标签
                    dirty = true;
                }
            }
            if (debug) {
                LogUtil.logDebug(log.toString());
            }
            if (dirty) {
                // This extra call, with code 1000000 and count 0, is made once after all fields,
                // and only when at least one field had a positive count.
                d.a(key, 1000000, 0);
            }
        } finally {
            // 4. 写回文件：由于上报之后才清零，所以至少是at-least-once的
            if (dirty) {
                writeFile(dest, content);
            }
        }

        // Unlike processAndReport, this returns false when the file held only zero counts.
        return dirty;
    }

    /**
     * A count of zero only logs a warning. Any other count, negative included, becomes a type 751
     * task that addCodeCount applies to the backup counter file.
     */
    static void reportCode(final int code, final int count) {
        // 计数为0时不提交任务
        if (count == 0) {
            LogUtil.logWarn(StringDecoder.decode("") + code + StringDecoder.decode(""));
            return;
        }
        CrashRecordStore.submitTask(CrashStateManager.getBackupFilePath(),
                new CrashTask(751, new Object[] { code, count }));
    }

    /**
     * 写入字段计数
     */
    private static void putCount(StringBuffer dst, String key, int count) {
        // Matches the first place the key text appears anywhere in the buffer, not only at the
        // start of a line.
        int start = dst.indexOf(key);
        // A missing field is appended only for a positive count, so zeroing a field that was never
        // stored adds nothing.
        if (start < 0) {
            if (count > 0) {
                dst.append(key);
                dst.append(StringDecoder.decode(""));
                dst.append(count);
                dst.append("\n");
            }
            return;
        }

        // The replaced range stops before the newline, so the line break is kept; without a
        // newline, the rest of the buffer is replaced.
        int end = dst.indexOf("\n", start);
        if (end < 0) {
            end = dst.length();
        }

        // For example, a line holding the key, the separator and 7, followed by a newline, becomes
        // the key, the separator and 0 when the count is 0, and the newline stays.
        String replace = key + StringDecoder.decode("") + String.valueOf(count);
        dst.replace(start, end, replace);
    }

    /**
     * 解析字段计数
     */
    private static int parseCount(StringBuffer src, String key) {
        int start = src.indexOf(key);
        if (start < 0) {
            return 0;
        }

        // The separator is searched after the key text, so another field's separator can be picked
        // up if this field's own line lacks one.
        start = src.indexOf(StringDecoder.decode(""), start + key.length());
        if (start < 0) {
            LogUtil.logWarn(key + StringDecoder.decode(""));
            return 0;
        }

        int end = src.indexOf("\n", start + 1);
        if (end < 0) {
            end = src.length();
        }

        // The digits are taken from one character past the separator's position up to the next
        // newline or the end of the buffer.
        key = src.substring(start + 1, end);
        int count = 0;
        try {
            count = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            CrashUtil.reportException(e);
        }
        // Unparsable text gives 0 after the exception is reported, and negative values are clamped
        // to 0, so callers only ever see counts of zero or more.
        if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * 写文件
     *
     * @param dest 文件
     * @param content 文件内容
     */
    private static boolean writeFile(File dest, StringBuffer content) {
        FileWriter writer = null;
        try {
            // FileWriter truncates the file, so the whole buffer replaces the old contents.
            writer = new FileWriter(dest);
            String text = content.toString();
            writer.write(text, 0, text.length());
            return true;
        } catch (Exception e) {
            CrashUtil.reportException(e);
        } finally {
            CrashUtil.closeQuietly(writer);
        }
        return false;
    }

    /**
     * 动态申请内存
     */
    private static char[] allocBuffer() {
        // Tries 1024 characters and, if allocation throws, halves once to 512; a second failure
        // drops below 512 and gives null.
        int default_size = 1024;
        int min_size = 512;
        char[] buff = null;
        while (buff == null && default_size > 0) {
            try {
                buff = new char[default_size];
                break;
            } catch (Throwable e) {
                default_size = default_size / 2;
                if (default_size < min_size) {
                    break;
                }
            }
        }
        return buff;
    }

    private static boolean submitTask(String fileName, CrashTask task) {
        // Every task uses the same taskLock and is keyed by the file path it works on.
        return CrashStateManager.withFileLock(taskLock, fileName, task);
    }

    /**
     * 加载统计码与字段名的映射
     */
    private static void loadCodeMessages() {
        synchronized (codeMessages) {
            // A non-empty map means it was already filled, so the entries are added only once per
            // process.
            if (codeMessages.size() != 0) {
                return;
            }

            codeMessages.put(100, StringDecoder.decode(""));
            codeMessages.put(102, StringDecoder.decode(""));
            codeMessages.put(1, StringDecoder.decode(""));
            codeMessages.put(2, StringDecoder.decode(""));
            codeMessages.put(101, StringDecoder.decode(""));
            codeMessages.put(3, StringDecoder.decode(""));
            codeMessages.put(4, StringDecoder.decode(""));
            codeMessages.put(7, StringDecoder.decode(""));
            codeMessages.put(8, StringDecoder.decode(""));
            codeMessages.put(27, StringDecoder.decode(""));
            codeMessages.put(28, StringDecoder.decode(""));
            codeMessages.put(9, StringDecoder.decode(""));
            codeMessages.put(10, StringDecoder.decode(""));
            codeMessages.put(29, StringDecoder.decode(""));
            codeMessages.put(30, StringDecoder.decode(""));
            codeMessages.put(31, StringDecoder.decode(""));
            codeMessages.put(32, StringDecoder.decode(""));
            codeMessages.put(11, StringDecoder.decode(""));
            codeMessages.put(12, StringDecoder.decode(""));
            codeMessages.put(40, StringDecoder.decode(""));
            codeMessages.put(41, StringDecoder.decode(""));
            codeMessages.put(42, StringDecoder.decode(""));
            codeMessages.put(43, StringDecoder.decode(""));
            codeMessages.put(13, StringDecoder.decode(""));
            codeMessages.put(14, StringDecoder.decode(""));
            codeMessages.put(15, StringDecoder.decode(""));
            codeMessages.put(200, StringDecoder.decode(""));
            codeMessages.put(16, StringDecoder.decode(""));
            codeMessages.put(22, StringDecoder.decode(""));
            codeMessages.put(23, StringDecoder.decode(""));
            codeMessages.put(17, StringDecoder.decode(""));
            codeMessages.put(18, StringDecoder.decode(""));
            codeMessages.put(19, StringDecoder.decode(""));
            codeMessages.put(20, StringDecoder.decode(""));
            codeMessages.put(21, StringDecoder.decode(""));
            codeMessages.put(24, StringDecoder.decode(""));
            codeMessages.put(201, StringDecoder.decode(""));
            codeMessages.put(25, StringDecoder.decode(""));
            codeMessages.put(26, StringDecoder.decode(""));
        }
    }

    /**
     * 延迟投递统计任务
     */
    static void scheduleReport() {
        // Posts task 700 to dispatcher channel 1 with a 3000 ms delay; onTimedTask turns it into a
        // non-sync initOnce.
        TaskDispatcher.postDelayed(1, new CrashTask(700), 3L * 1000L);
    }

    /**
     * 定时任务回调
     */
    public static void onTimedTask(int code) {
        // Codes other than 700 are ignored.
        if (code == 700) {
            initOnce(false);
        }
    }

    /**
     * Empty or missing paths are rejected before a task is built, so the return value counts only
     * files that existed and were submitted.
     */
    private static boolean scheduleProcess(String path) {
        if (CrashUtil.isEmptyString(path)) {
            return false;
        }
        if (!new File(path).exists()) {
            return false;
        }
        return submitTask(path, new CrashTask(755, new Object[] { path }));
    }

    /**
     * Same checks as scheduleProcess, but submits a type 756 delete.
     */
    private static boolean scheduleDelete(String path) {
        if (CrashUtil.isEmptyString(path)) {
            return false;
        }
        if (!new File(path).exists()) {
            return false;
        }
        return submitTask(path, new CrashTask(756, new Object[] { path }));
    }

    static int deleteFiles(boolean fast) {
        int count = 0;

        // 快速删除
        if (fast) {
            // Fast mode touches only the single temp file path and skips the directory listing.
            if (scheduleDelete(CrashStateManager.getTempFilePath())) {
                ++count;
            }
            return count;
        }

        // 普通删除
        File[] files = CrashStateManager.listSuffixFiles();
        // The result counts successful submissions, not files actually deleted.
        if (files != null) {
            for (File file : files) {
                if (scheduleDelete(file.getAbsolutePath())) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Same split as deleteFiles, but each file is handed to processFile through type 755 tasks.
     */
    static int processFiles(boolean fast) {
        int count = 0;

        // 快速处理
        if (fast) {
            if (scheduleProcess(CrashStateManager.getTempFilePath())) {
                ++count;
            }
            return count;
        }

        // 普通处理
        File[] files = CrashStateManager.listSuffixFiles();
        if (files != null) {
            for (File file : files) {
                if (scheduleProcess(file.getAbsolutePath())) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Unlike deleteFiles, there is no existence check before submitting; the type 753 handler
     * checks for itself.
     */
    static int deleteDirFiles() {
        int count = 0;
        File[] files = CrashStateManager.listCrashFiles();
        if (files != null) {
            for (File file : files) {
                if (deleteFile(file.getAbsolutePath())) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Each crash file goes through reportFile without sync, so the shouldSkip check applies to
     * each one.
     */
    static int reportDirFiles() {
        int count = 0;
        File[] files = CrashStateManager.listCrashFiles();
        if (files != null) {
            for (File file : files) {
                if (reportFile(file.getAbsolutePath(), false)) {
                    ++count;
                }
            }
        }
        return count;
    }

    static boolean deleteFile(String fileName) {
        return submitTask(fileName, new CrashTask(753, new Object[] { fileName }));
    }

    static boolean reportFile(String fileName, boolean sync) {
        // When CrashStats.shouldSkip says so, no task is submitted and false is returned.
        if (CrashStats.shouldSkip(sync, StringDecoder.decode(""))) {
            return false;
        }
        return CrashRecordStore.submitTask(fileName,
                new CrashTask(752, new Object[] { fileName }));
    }

    /**
     * 初始化一次
     * 
     * @param sync 是否同步
     */
    static void initOnce(boolean sync) {
        // Checked once without the lock to skip the common case, and again inside it so that only
        // one thread records the startup codes.
        if (sInitRecordOnceDone) {
            return;
        }
        synchronized (sInitRecordOnceLock) {
            if (sInitRecordOnceDone) {
                return;
            }

            // Returning here leaves the done flag unset, so a later call, such as the delayed 700
            // task, tries again.
            if (CrashStats.shouldSkip(sync, StringDecoder.decode(""))) {
                return;
            }

            // State A and state B are exclusive branches. For example, state A with the native
            // flag records codes 2, 42, 1 and 100, each with a count of 1.
            boolean recordException = false;
            if (CrashStateManager.isStateA()) {
                recordException = true;
                reportCode(2, 1);
                if (CrashStateManager.checkNativeFlag()) {
                    reportCode(42, 1);
                }
            } else if (CrashStateManager.isStateB()) {
                recordException = true;
                reportCode(101, 1);
                if (CrashStateManager.checkNativeFlag()) {
                    reportCode(43, 1);
                }
            }

            if (recordException) {
                reportCode(1, 1);
            }
            // Code 100 is recorded on every pass that gets this far, whatever the state.
            reportCode(100, 1);

            // Set only after all reportCode calls were submitted, so a throw above allows a retry.
            sInitRecordOnceDone = true;
        }
    }

    /**
     * Runs the work for each task code built in this class; unknown codes return false.
     */
    public static boolean dispatch(int type, final Object[] args) {
        boolean ret = false;
        switch (type) {
            case 751: {
                assert args != null;
                ret = addCodeCount(((Integer) args[0]), ((Integer) args[1]));
                break;
            }
            case 752: {
                assert args != null;
                ret = processAndReport(((String) args[0]));
                break;
            }
            case 753: {
                assert args != null;
                String fileName = (String) args[0];
                File file = new File(fileName);
                // The result reflects whether the file existed, not whether delete succeeded.
                if (file.exists()) {
                    file.delete();
                    ret = true;
                }
                break;
            }
            case 754: {
                assert args != null;
                writeCounts(((String) args[0]), ((HashMap<String, Integer>) args[1]), (String) args[2]);
                // The merge result is not passed back, so type 754 always reports true.
                ret = true;
                break;
            }
            case 755: {
                assert args != null;
                ret = processFile(((String) args[0]));
                break;
            }
            case 756: {
                assert args != null;
                String fileName = (String) args[0];
                File file = new File(fileName);
                // Same deletion as type 753; only the task code differs.
                if (file.exists()) {
                    file.delete();
                    ret = true;
                }
                break;
            }
            default: {
                break;
            }
        }
        return ret;
    }

    /**
     * 是否已完成一次初始化计数
     */
    private static boolean sInitRecordOnceDone = false;

    /**
     * 初始化计数的锁
     */
    private static final Object sInitRecordOnceLock = new Object();

}
