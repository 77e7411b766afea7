/*
 * Manages crash log files in one directory. setLogDir stores that directory and also passes it to
 * CrashStorage. writeFile creates a new timestamp-named file there through CrashStorage and writes
 * an optional header. listLogFiles returns the matching files in name order, readFile loads one
 * back as text, and deleteFile removes it through CrashStorage. writeFile and listLogFiles depend
 * on logDir, so setLogDir has to run first.
 */
package com.netease.nis.basesdk.crash;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nis.basesdk.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class CrashLogFiles {
    private String logDir;

    private static final CrashLogFiles INSTANCE = new CrashLogFiles();

    private CrashLogFiles() {
    }

    public static CrashLogFiles getInstance() {
        return INSTANCE;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
        CrashStorage.getInstance().setDirectory(logDir);
    }

    /**
     * Every failure returns "": an empty path, a missing file or a read error. Callers therefore
     * cannot tell a failed read from an empty file.
     */
    public String readFile(String logPath) {
        if (TextUtils.isEmpty(logPath)) {
            return "";
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(logPath));
            StringBuilder logBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so each line gets '\n' back; CRLF files come
                // back with plain '\n', and a non-empty file always ends in a newline.
                logBuilder.append(line).append('\n');
            }
            return logBuilder.toString();
        } catch (FileNotFoundException e) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        } catch (IOException e) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return "";
        } finally {
            if (br != null) {
                //noinspection EmptyCatchBlock
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public File writeFile(String header) {
        Date date = new Date();
        RandomAccessFile logPrinter = null;
        File file = null;
        try {
            // Locale.US keeps the number in ASCII digits; the millisecond clock is multiplied by
            // 1000, so 1500 ms becomes 1500000 in the name.
            String path = String.format(
                    Locale.US,
                    StringDecoder.decode(""),
                    logDir,
                    StringDecoder.decode(""),
                    date.getTime() * 1000,
                    StringDecoder.decode("")
            );
            // Any exception while building the path or creating the file leaves file null, and
            // null is returned.
            file = CrashStorage.getInstance().createFile(path);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }

        if (file != null) {
            try {
                logPrinter = new RandomAccessFile(file, StringDecoder.decode(""));
                // A failed header write is only logged; the created file is still returned.
                if (!TextUtils.isEmpty(header)) {
                    logPrinter.write(header.getBytes(StringDecoder.decode("")));
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } finally {
                if (logPrinter != null) {
                    try {
                        logPrinter.close();
                    } catch (Exception e) {
                        // 忽略
                    }
                }
            }
        }
        return file;
    }

    public void deleteFile(String path) {
        // Only a successful delete is logged.
        if (CrashStorage.getInstance().deleteFile(new File(path))) {
            Logger.d(StringDecoder.decode(""));
        }
    }

    public File[] listLogFiles() {
        // An unset or missing directory, or a failed listing (listFiles gives null), yields an
        // empty array rather than null.
        if (TextUtils.isEmpty(logDir)) {
            return new File[0];
        }

        File dir = new File(logDir);
        if (!dir.exists() || !dir.isDirectory()) {
            return new File[0];
        }

        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only names carrying both the expected prefix and the expected suffix are listed.
                if (!filename.startsWith(StringDecoder.decode(""))) {
                    return false;
                }
                return filename.endsWith(StringDecoder.decode(""));
            }
        });
        if (files == null) {
            return new File[0];
        }

        // 根据文件名顺序进行排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return files;
    }
}
