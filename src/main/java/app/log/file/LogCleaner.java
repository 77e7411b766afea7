/*
 * Reports the newest finished log in a folder as JSON through ReportService, then deletes the
 * older files. Names are sorted lexicographically, and today's date-named log is skipped as still
 * in use. start runs this on a new thread via FlushTask, which logs any exception.
 */
package app.log.file;

import com.dralefen.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import device.report.ReportService;
import util.common.FileUtils;

/**
 * 日志文件清理.
 */
public final class LogCleaner {

    /**
     * 日志文件夹File对象.
     */
    private File logDirectory = null;

    private ReportService checker = null;

    /**
     * 构造函数
     *
     * @param logDirPath
     *            日志文件路径
     * @param checkers
     *            上报器
     */
    public LogCleaner(String logDirPath, ReportService checkers) {
        logDirectory = new File(logDirPath);

        checker = checkers;
    }

    /**
     * 日志文件清理方法.
     *
     * @throws JSONException
     *             JSON
     */
    final synchronized void cleanOldLogs() throws JSONException {
        if (logDirectory == null) {
            return;
        }

        // 日志文件夹不存在或为空直接返回
        if (!logDirectory.exists() || !logDirectory.isDirectory() || logDirectory.list().length == 0) {
            return;
        }

        List<String> fileNameList = new ArrayList<String>();

        String[] simpleFileNames = logDirectory.list();

        for (String name : simpleFileNames) {
            fileNameList.add(name);
        }

        Collections.sort(fileNameList);

        String lastLog = fileNameList.get(fileNameList.size() - 1);

        int size = fileNameList.size();

        // Built from the current date, so it matches the name of the file still being written
        // today.
        String todaylog = new SimpleDateFormat(StringDecoder.decode("")).format(Calendar.getInstance().getTime()) + StringDecoder.decode("");
        // 如果末位为当前写的日志，则要去掉
        if (lastLog.equals(todaylog)) {
            // 只有当日的日志，则不清除
            if (fileNameList.size() < 2) {
                return;
            } else {
                lastLog = fileNameList.get(fileNameList.size() - 2);// 取倒数第二个文件
                size--;
            }
        }

        String logUrl = logDirectory.getAbsolutePath();
        String logText = FileUtils.readFile(logUrl, lastLog);
        String strArgs = buildLogJson(logText);

        // 返回false时保留该日志文件
        if (!checker.report(strArgs)) {
            // Lowering size keeps the reported file out of the delete loop. Example: names a, b
            // and today's c give size 3; c is skipped, so b is reported and size becomes 2; a
            // successful report deletes a and b, a failed one deletes only a.
            size--;
        }

        for (int i = 0 ; i < size; i++) {
            String fileName = fileNameList.get(i);
            new File(logDirectory, fileName).delete();
        }
    }
    
    /**
     * Returns an empty string if either put throws, so report then receives an empty payload.
     */
    private static String buildLogJson(String logText) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            json.put(StringDecoder.decode(""), logText);
        } catch (Exception e) {
            return "";
        }

        return json.toString();
    }

    /**
     * 开始清理过期日志.
     */
    public final void start() {
        // Each call starts a separate thread; because cleanOldLogs is synchronized, overlapping
        // runs on this instance wait for each other.
        new Thread(new FlushTask(this)).start();
    }
}
