/*
 * Appends log entries to one file whose folder, name and header are set through configure and held
 * in static fields. Every public method funnels into writeLines, and all methods lock on the
 * class, so configuration and writes do not interleave.
 */
package app.log.file;

import com.dralefen.StringDecoder;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import util.common.StringUtils2;

/**
 * 日志文件写入.
 */
public final class LogWriter {


    private static String logHeader = "";


    private static String logFileName = "";

    private static String logDir = "";

    /**
     * 写入一行日志.
     *
     * @param msg 日志内容
     */
    public static synchronized void writeLog(String msg) {
        List<String> lineList = new ArrayList<String>();
        lineList.add(msg);
        writeLines(lineList);
    }

    /**
     * 根据传进来的信息写日志文件
     *
     * @param rootPath 文件所在根目录
     * @param tagName  文件tag
     * @param header   文件头
     */
    public static synchronized void configure(String rootPath, String tagName, String header) {
        logDir = rootPath;
        logFileName = tagName;
        logHeader = header;
    }

    /**
     * 异常日志.
     *
     * @param ex 异常
     */
    public static synchronized void writeLog(Throwable ex) {
        List<String> lineList = new ArrayList<String>();

        String content = "";
        // A null throwable still writes an entry, with the header and prefix but no trace text.
        if (ex != null) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            content = writer.toString();
        }

        lineList.add(content);
        writeLines(lineList);
    }

    private static synchronized void writeLines(List<String> lineList) {
        // Until configure supplies a non-blank file name and header, every write is silently
        // dropped.
        if (StringUtils2.isBlank(logFileName) || StringUtils2.isBlank(logHeader)) {
            return;
        }

        StringBuffer contentBuffer = new StringBuffer();

        contentBuffer.append(logHeader);

        for (String line : lineList) {
            // Each line gets the same decoded prefix, and the whole entry ends with a single
            // newline.
            String lineNumberDesc = StringDecoder.decode("");

            contentBuffer.append(lineNumberDesc + line);
        }

        contentBuffer.append("\n");

        FileWriter writer = null;

        try {
            File folder = new File(logDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File logFile = new File(logDir, logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            long logLength = logFile.length();
            // Compares the file's byte length plus the entry's character count against 51,200.
            // With 50,000 on disk and a 1,300-character entry the sum is 51,300, so the file is
            // cleared and then holds only this entry.
            if (logLength + contentBuffer.length() <= 50 * 1024) {
                writer = new FileWriter(logFile, true);// true表示追加，继续写文件的尾端
            } else {
                writer = new FileWriter(logFile);// 先清空文件
            }
            writer.write(contentBuffer.toString());
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            // I/O failures are ignored, so a failed write leaves no trace for the caller.
            return;
        }
    }

}
