/*
 * Static logging facade that sends each message to logcat, to an optional file and to a listener
 * registered with the player class. init sets the folder, the level threshold and the file name;
 * until it runs, logDir is null and file writing is skipped. Logcat and file output happen on one
 * background thread in call order, while the listener is called on the caller's thread.
 */
package com.netease.neliveplayer.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.neliveplayer.NeLivePlayer;
import com.netease.neliveplayer.util.storage.StorageManager2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志管理类
 */
public final class AppLogger {

    /**
     * The file name comes from the time of this call, so all later lines go to that one file until
     * init runs again.
     */
    public static void init(String logFolder, int level) {
        logDir = logFolder;
        AppLogger.level.set(level);
        logFileName = fileNameFormat.format(new Date()) + StringDecoder.decode("");
    }

    /**
     * 日志等级，默认 DEBUG
     */
    private static AtomicInteger level = new AtomicInteger(Log.DEBUG);
    /**
     * 日志回调开关，默认开
     */
    private static boolean fileLogEnabled = true;
    /**
     * 日志开关，默认开
     */
    private static boolean logEnabled = true;
    /**
     * 日志文件夹路径
     */
    private static String logDir;
    /**
     * 日志文件名
     */
    private static String logFileName;

    /**
     * 时间格式化
     */
    private static final DateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * 文件名时间格式化
     */
    private static final DateFormat fileNameFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * 日志线程
     */
    private static final Executor logExecutor = Executors.newSingleThreadExecutor();

    /**
     * 关闭日志
     */
    public static void disable() {
        // Log.ASSERT is the highest Android priority, so afterwards only assert-level messages
        // pass the threshold for file and listener output.
        level.set(Log.ASSERT);
    }

    public static void verbose(String tag, String content) {
        log(Log.VERBOSE, tag, content, null);
    }

    public static void debug(String tag, String content) {
        log(Log.DEBUG, tag, content, null);
    }

    public static void info(String tag, String content) {
        log(Log.INFO, tag, content, null);
    }

    public static void warn(String tag, String content) {
        log(Log.WARN, tag, content, null);
    }

    public static void warn(String tag, String content, Throwable e) {
        log(Log.WARN, tag, content, e);
    }

    public static void error(String tag, String content, Throwable e) {
        log(Log.ERROR, tag, content, e);
    }

    public static void error(String tag, String content) {
        error(tag, content, null);
    }

    private static void log(final int priority, final String tag, final String content, final Throwable tr) {
        if (logEnabled) {
            // Time and thread id are captured before queuing, so each line shows when and where it
            // was logged rather than when the worker ran.
            final long timeStamp = System.currentTimeMillis();
            final long threadId = Thread.currentThread().getId();
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String time = timeFormat.format(new Date(timeStamp));
                    // Log.getStackTraceString returns an empty string for a null throwable, so
                    // plain messages just end with a newline.
                    Log.println(priority, tag, threadId + StringDecoder.decode("") + content + "\n" + Log.getStackTraceString(tr));
                    if (level.get() <= priority) {
                        if (!TextUtils.isEmpty(logDir)) {
                            StringBuilder logContent = new StringBuilder();
                            logContent.append(time).append(StringDecoder.decode("")).append(tag).append(StringDecoder.decode("")).append(content).append("\n");
                            if (tr != null) {
                                logContent.append(Log.getStackTraceString(tr)).append("\n");
                            }
                            writeToFile(logContent.toString(), getLogFilePath());
                        }
                    }
                }
            });
        }

        if (fileLogEnabled && NeLivePlayer.getLogListener() != null) {
            if (level.get() <= priority) {
                if (NeLivePlayer.getLogListener() != null) {
                    NeLivePlayer.getLogListener().onLog(priority, tag, content);
                }
            }
        }
    }

    /**
     * Opens the file in append mode on each call and runs checkStorage first. Returns false for
     * empty content, an empty path or any I/O error.
     */
    private static boolean writeToFile(String logContent, String filePath) {
        if (TextUtils.isEmpty(logContent)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        StorageManager2.getInstance().checkStorage();
        boolean flag = true;

        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(filePath, true));
            bw.write(logContent);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Creates the folder when missing, then joins folder and file name, adding the separator only
     * when the folder does not already end with it. Needs init to have set logDir.
     */
    public static String getLogFilePath() {
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return logDir + (logDir.endsWith(StringDecoder.decode("")) ? "" : StringDecoder.decode("")) + logFileName;
    }
}
