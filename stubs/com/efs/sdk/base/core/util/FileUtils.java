// Stand-in for the EFS (UMeng APM) SDK file helper (SDK rest not served): record file names, listing, sizes, writes.
package com.efs.sdk.base.core.util;

import com.efs.sdk.base.core.model.LogRecord;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    private static final String SEP = "_";

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    public static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    result.addAll(listFiles(f));
                } else {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File f : listFiles(file)) {
            size += f.length();
        }
        return size;
    }

    public static void writeBytes(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data == null ? new byte[0] : data);
        } catch (IOException e) {
            Log.w("efs.file", e);
        } finally {
            closeQuietly(out);
        }
    }

    // name: type_version_compress_flag_uuid_time
    public static String buildFileName(LogRecord record) {
        return record.meta.logType + SEP + record.meta.version + SEP + record.meta.compressType + SEP
                + record.meta.flag + SEP + java.util.UUID.randomUUID().toString().replace("-", "") + SEP
                + System.currentTimeMillis();
    }

    public static LogRecord parseRecord(String name) {
        try {
            String[] parts = name.split(SEP);
            if (parts.length < 6) {
                return null;
            }
            int n = parts.length;
            String type = name.substring(0, name.length()
                    - (parts[n - 5].length() + parts[n - 4].length() + parts[n - 3].length()
                    + parts[n - 2].length() + parts[n - 1].length() + 5));
            LogRecord record = new LogRecord(type, Byte.parseByte(parts[n - 5]));
            record.setCompressType(Integer.parseInt(parts[n - 4]));
            record.meta.flag = Integer.parseInt(parts[n - 3]);
            return record;
        } catch (Exception e) {
            return null;
        }
    }
}
