/*
 * Drives the upload loop on the background looper with two message kinds. A what-0 message, once
 * the process lock is held and the current state allows sending, picks up to batchSize cached
 * files and loads them as records. It then posts a SendTask for each record that passes
 * FrequencyLimiter; one log type skips the limiter and uses defaultSender. Each task's uuid is
 * kept in pendingIds. A what-1 message, built by scheduleSend, retires one uuid; when none remain,
 * the next round starts at once or after a delay, depending on failures.
 */
package com.efs.sdk.base.core.upload;

import android.os.Handler;
import android.os.Message;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.cache.CacheFileFilter;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.LogFilter;
import com.efs.sdk.base.core.config.provider.ConfigProvider;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.DefaultLogSender;
import com.efs.sdk.base.core.stat.StatRecordLog;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackgroundThread;
import com.efs.sdk.base.core.util.concurrent.TaskExecutor;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装日志发送流程的{@link Handler}
 */
public final class LogSendHandler extends Handler {
    /**
     * 批量提交大小
     */
    public int batchSize = 5;
    /**
     * 自己控制的，跟进 消息之后的uuid去判断。
     */
    private List<String> pendingIds = new ArrayList<>();
    /**
     * 失败次数
     */
    private AtomicInteger failCount = new AtomicInteger(0);

    /**
     * 用于发送http请求的执行器
     */
    public LogSender sender = new HttpLogSender();
    /**
     * Used instead of sender for the one log type that bypasses the frequency check.
     */
    private LogSender defaultSender = new DefaultLogSender();

    /**
     * Files this filter marks are skipped during the scan.
     */
    private LogFilter filter = new CacheFileFilter();

    /**
     * 获取该类的单例
     */
    public static LogSendHandler getInstance() {
        return LogSendHolder.INSTANCE;
    }

    /**
     * 处理日志发送逻辑，该方法的调用在后台线程中。
     *
     * 当收到{@code what}值为0的消息时，如果当前状态不允许发送会延时指定的时间发下一次检查，否则开始提交日志。
     * 每次最多提交FULL目录中{@link #batchSize}个日志文件。
     * 当没有日志在提交会延时指定的时间重复检查。
     *
     * 当收到{@code what}值为1的消息时会移除已结束的提交，并根据连续失败次数决定立即提交还是延时提交
     *
     * @param message 线程信息
     *
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        // 这里是进行消息处理和消息发送，
        if (!ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            return;
        }
        switch (message.what) {
            case 0:
                // 先获取当前的状态是否可发送
                String dataStatus = ConfigProvider.getInstance().getState();
                // Sending is skipped when the state equals either of two values; otherwise the
                // batch is built.
                if (!StringDecoder.decode("")
                    .equalsIgnoreCase(dataStatus)
                    && !StringDecoder.decode("")
                    .equalsIgnoreCase(dataStatus)) {
                    List<LogRecord> resultList = Collections.emptyList();
                    try {
                        CacheManager cacheManager = CacheManager.InstanceHolder.getInstance();
                        int scanLimit = batchSize;
                        LogFilter filter = this.filter;
                        cacheManager.scanAndClean();
                        cacheManager.scanAndClean();
                        // FULL目录不存在则取空列表
                        File fullDir = CacheDirs.getFullDir(
                                ControllerCenter.getGlobalEnvStruct().mAppContext,
                                ControllerCenter.getGlobalEnvStruct().getAppid());
                        List<File> fullFileList;
                        // A missing FULL directory gives an empty batch.
                        if (!fullDir.exists()) {
                            fullFileList = Collections.emptyList();
                        } else {
                            List<File> allFiles = FileUtils.listFiles(fullDir);

                            /* 上报当前的文件数量 */
                            if (cacheManager.autoClean) {
                                // While autoClean is set, the number of files in the FULL
                                // directory is reported, if a stat sender exists and WA stats are
                                // enabled. The flag is then cleared either way, so later rounds do
                                // not report again.
                                WaStatReporter reporter = WaStatReporter.InstanceHolder.getInstance();
                                int cleared = allFiles.size();
                                if (reporter.statSender != null
                                    && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                                    AbsRecordLog log = new StatRecordLog(StringDecoder.decode(""),
                                        StringDecoder.decode(""), reporter.config.tag);
                                    log.put(StringDecoder.decode(""), cleared);
                                    reporter.statSender.send(log);
                                }
                                cacheManager.autoClean = false;
                            }

                            // 对文件列表进行排序。
                            Collections.sort(allFiles, cacheManager.sortComparator);

                            List<File> scanedFiles = new ArrayList<>(scanLimit);
                            // Walks the sorted list from its end, so files that sortComparator
                            // orders last are taken first, and stops at scanLimit accepted files.
                            // Example: with 12 files and batchSize 5, at most five are taken from
                            // the tail, skipping files that vanished or are filtered.
                            for (int i = allFiles.size() - 1; i >= 0 && scanedFiles.size() < scanLimit; i--) {
                                File file = allFiles.get(i);
                                if (file.exists() && (filter == null || !filter.isFiltered(file))) {
                                    scanedFiles.add(file);
                                }
                            }
                            fullFileList = scanedFiles;
                        }

                        List<LogRecord> scanedRecords = new ArrayList<>(batchSize);
                        for (File file : fullFileList) {
                            LogRecord record = cacheManager.loadRecord(file);
                            // 从缓存文件加载LogRecord
                            if (record == null) {
                                Log.w(StringDecoder.decode(""),
                                    StringDecoder.decode("") + file.getName());
                            } else {
                                scanedRecords.add(record);
                            }
                        }
                        resultList = scanedRecords;
                    } catch (Throwable t) {
                        // 出错时本次不提交
                    }
                    // If scanning threw, resultList is still the empty list, so this round posts
                    // nothing.
                    for (LogRecord record : resultList) {
                        // One log type skips FrequencyLimiter entirely. All others must pass
                        // shouldSend for their size, or their files stay in the cache for a later
                        // scan.
                        if (StringDecoder.decode("").equals(record.meta.logType) || FrequencyLimiter.getInstance().shouldSend(record.meta.logType, record.getSize())) {
                            LogSender localSender = sender;
                            if (StringDecoder.decode("").equals(record.meta.logType)) {
                                localSender = defaultSender;
                            }
                            // 符合条件提交数据，并对提交日志记录唯一id
                            String uuid = UUID.randomUUID().toString();
                            // The uuid is recorded before posting, so the what-1 message for it
                            // always finds it in the list.
                            pendingIds.add(uuid);

                            // 任务没有提交成功，直接按失败结束本次提交
                            if (TaskExecutor.post(new SendTask(record, localSender, uuid)) == null) {
                                scheduleSend(uuid, -1);
                            }
                        }
                    }

                    // 没有正在提交的日志则延时再检查
                    if (pendingIds.size() <= 0) {
                        // With no send in flight, no what-1 message will arrive, so the next round
                        // is scheduled after the send interval.
                        long delayMills =
                            ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills();
                        sendEmptyMessageDelayed(0, delayMills);
                    }

                } else {
                    // Also reached when the state blocks sending; the state is logged and the
                    // check is repeated after the send interval.
                    Log.i(StringDecoder.decode(""),
                        StringDecoder.decode("").concat(String.valueOf(dataStatus)));
                    long delayMills =
                        ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills();
                    sendEmptyMessageDelayed(0, delayMills);
                }
                break;
            case 1:
                Object obj = message.obj;
                if (obj != null) {
                    // Removes the finished uuid; a null obj removes nothing.
                    pendingIds.remove(obj.toString());
                }
                // 连续失败5次则延时再提交
                int errorCount = 0;
                // Any non-zero arg1 counts as a failure, such as the -1 used when posting fails.
                if (message.arg1 != 0) {
                    errorCount = failCount.incrementAndGet();
                }
                // The next round starts only after every task of the batch has reported back.
                if (pendingIds.isEmpty()) {
                    // errorCount is 0 when this last message reported success, so the next round
                    // starts at once even if earlier failures were counted. failCount is reset
                    // only once it reaches 5, which delays the next round by the send delay
                    // instead.
                    if (errorCount < 5) {
                        sendEmptyMessage(0);
                    } else {
                        failCount.set(0);

                        long delayMills =
                            ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills();
                        sendEmptyMessageDelayed(0, delayMills);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
                break;
        }
    }

    static final class LogSendHolder {
        private static final LogSendHandler INSTANCE = new LogSendHandler();
    }

    /**
     * Bound to the BackgroundThread looper, the same one FrequencyLimiter uses.
     */
    private LogSendHandler() {
        super(BackgroundThread.thread.getLooper());
    }

    /**
     * Wraps a finished uuid in a what-1 message and posts it, so in this class pendingIds is
     * changed only on the handler's looper thread.
     */
    final void scheduleSend(Object messageObj, int arg1) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = messageObj;
        message.arg1 = arg1;
        sendMessage(message);
    }
}
