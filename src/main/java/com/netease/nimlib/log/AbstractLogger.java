/*
 * Base class for the loggers. The public level methods pass every record to one single-thread
 * executor, so opening, writing and flushing run one at a time in submit order. open sets logPath
 * at once and queues onOpen; log records submitted after that run after initialisation. Each task
 * prints to logcat and then, if the level and the optional WriteGuard allow it, formats the record
 * and passes it to the subclass through onWrite.
 */
package com.netease.nimlib.log;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.file.FileUtil2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Logger 基类
 */
public abstract class AbstractLogger {

    /**
     * One worker thread per logger keeps onOpen, onWrite and flush in order, so subclasses need no
     * locking of their own.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set only by getInstance in this class.
     */
    private static AbstractLogger instance;
    /**
     * Until open sets this path, log and flushAsync return at once and queue nothing.
     */
    String logPath;

    /**
     * 日志写入文件的最低级别，默认为 DEBUG
     */
    private int level = Log.DEBUG;

    /**
     * Optional check done on the worker thread before each file write; null means every record
     * that passes the level filter is written.
     */
    private WriteGuard validator;

    /**
     * Package-visible so subclasses can read them in onOpen; open replaces non-positive values
     * with defaults.
     */
    int maxFileSize;
    int cacheSize;

    public void error(String tag, String content) {
        error(tag, content, null);
    }

    public void debug(String tag, String content) {
        debug(tag, content, null);
    }

    public void warn(String tag, String content) {
        warn(tag, content, null);
    }

    public static AbstractLogger getInstance() {
        // Lazily creates an instance whose onWrite, onOpen and flush do nothing.
        if (instance == null) {
            // 默认实例不做任何写入
            instance = new AbstractLogger() {
                @Override
                void onWrite(String record) {
                }

                @Override
                void onOpen(boolean enable) {
                }

                @Override
                void flush() {
                }
            };
        }
        return instance;
    }

    private void initInBackground(boolean enable) {
        onOpen(enable);
    }

    public void error(String tag, String content, Throwable e) {
        log(Log.ERROR, tag, content, e);
    }

    abstract void onWrite(String record);

    abstract void onOpen(boolean enable);

    public void debug(String tag, String content, Throwable e) {
        log(Log.DEBUG, tag, content, e);
    }

    public void warn(String tag, String content, Throwable e) {
        log(Log.WARN, tag, content, e);
    }

    /**
     * 解析日志
     *
     * @param level 日志等级
     * @param tag   日志tag
     * @param msg   日志内容
     * @param e     错误异常
     */
    private void log(final int level, final String tag, final String msg, final Throwable e) {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Time and thread id are read on the calling thread, so the record shows when and where it
        // was logged, not when the worker ran it.
        final long time = System.currentTimeMillis();
        final long currentThreadId = Thread.currentThread().getId();

        // 创建一个新的任务
        Runnable runnable = new Runnable() {
            public void run() {
                // 解析时间信息
                String timestamp = LogFormatter.formatTime(time);
                // Printed to logcat for every level; the level field filters only file output.
                Log.println(level, tag, currentThreadId + StringDecoder.decode("") + msg + "\n" + Log.getStackTraceString(e));

                // Example: with level Log.INFO, a debug call (Log.DEBUG) fails INFO <= DEBUG and
                // is only printed to logcat.
                if (AbstractLogger.this.level <= level &&
                    // 如果校验器为空，则不校验，否则根据校验情况决定，是否执行写入文件的操作
                    (validator == null || validator.checkValidBeforeWrite())) {
                    // 组装日志，并写入文件
                    String formatted = LogFormatter.formatRecord(tag, timestamp, msg, e);
                    onWrite(formatted);
                }
            }
        };
        try {
            submit(runnable);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 提交一个任务
     *
     * @param runnable 待执行的任务
     */
    private void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    public void info(String tag, String content) {
        info(tag, content, null);
    }

    public void info(String tag, String content, final Throwable e) {
        log(Log.INFO, tag, content, e);
    }

    abstract void flush();

    public void flushAsync() {
        // Queued behind earlier writes, so flush sees every record submitted before this call.
        if (TextUtils.isEmpty(logPath)) {
            return;
        }

        // 创建一个新的任务
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                flush();
            }
        };
        submit(runnable);
    }

    public interface WriteGuard {
        boolean checkValidBeforeWrite();
    }

    public void open(String dir, String file, int level, int maxFileSize, int cacheSize, boolean enable, final WriteGuard guard) {
        // logPath is set synchronously, so log calls made right after open queue behind the
        // initialisation task.
        logPath = FileUtil2.joinPath(dir, file);

        this.level = level;
        validator = guard;
        this.maxFileSize = maxFileSize;
        this.cacheSize = cacheSize;

        // Defaults: 16777216 bytes (16 MiB) for maxFileSize and 8388608 bytes (8 MiB) for
        // cacheSize.
        if (this.maxFileSize <= 0) {
            this.maxFileSize = 1024 * 1024 * 16;
        }
        if (this.cacheSize <= 0) {
            this.cacheSize = 1024 * 1024 * 8;
        }
        // 在后台线程中完成初始化
        Runnable runnable = () -> initInBackground(enable);
        submit(runnable);
    }

    public void verbose(String tag, String content) {
        verbose(tag, content, null);
    }

    public void verbose(String tag, String content, Throwable e) {
        log(Log.VERBOSE, tag, content, e);
    }
}
