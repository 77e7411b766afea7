/*
 * Collects diagnostic files and packs them into one zip in the diagnostic cache directory,
 * returning the zip path. collectDumpFiles takes a main log (the persisted log, merged with its
 * backup when one exists, else a second log found by name) and four more files found by name,
 * keeps those that exist and hands them to packFiles. With isCopiedLog each source is first copied
 * to a new timestamped file, the main log copy with a device-info header, and each copy keeps only
 * the tail of a large source unless the network type is 1; the copies are deleted after packing.
 * The static dumping flag makes overlapping calls return null.
 */
package com.netease.nimlib.log2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.log.merge.LogMerger;
import com.netease.nimlib.util.DateUtils;
import com.netease.nimlib.util.FileUtils;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.ZipUtils;
import com.netease.nimlib.util.storage.CacheFileResolver;
import com.netease.nimlib.cache3.CacheFileType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiagnosticDumper {

    /**
     * Set at the start of collectDumpFiles and cleared before its normal return; while true,
     * further calls return null at once.
     */
    private static boolean dumping;

    /**
     * 删除诊断文件
     */
    public static void clearDumps() {
        // Deletes each entry directly inside the diagnostic directory; delete results are ignored,
        // so entries that cannot be removed remain.
        File[] files = new File(CacheFileResolver.getTypeDirPath(CacheFileType.DIAGNOSTIC)).listFiles();
        for (File file : files) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * 日志：主日志文件
     *
     * @return 文件路径
     */
    private static String getPrimaryLogPath(boolean isCopiedLog) {
        // Without copying, the path from getDefaultLogPath is returned as is, which can be null;
        // with copying, an empty path yields null and anything else a copy that starts with the
        // device-info header.
        String path = getDefaultLogPath();
        if (!isCopiedLog) {
            return path;
        }

        if (TextUtils.isEmpty(path)) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
        // The copy name embeds System.currentTimeMillis(), so dumps made in different milliseconds
        // get distinct files.
        return copyFile(path, CacheFileResolver.getFilePath(StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""), CacheFileType.DIAGNOSTIC), true);
    }

    /**
     * 日志：备份日志文件
     *
     * @return 文件路径
     */
    private static String getBackupLogPath(boolean isCopiedLog) {
        // Same rules as getPrimaryLogPath, applied to a log looked up by name in the diagnostic
        // directory; collectDumpFiles asks for it only when the primary path is empty.
        String path = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
        if (!isCopiedLog) {
            return path;
        }

        if (TextUtils.isEmpty(path)) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
        return copyFile(path, CacheFileResolver.getFilePath(StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""), CacheFileType.DIAGNOSTIC), true);
    }

    /**
     * 获取当前可用内存，字节数
     */
    private static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) NimCore.getContext().getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * 获取设备存储空间使用概况
     *
     * @return 可用空间比例以及总空间
     */
    private static String getStorageUsage() {
        long[] stats = getStorageStats();

        long size = stats[0];
        long availableSize = stats[1];

        // Covers the case where getStorageStats left both values at zero, and keeps the division
        // below from dividing by zero.
        if (size <= 0) {
            return StringDecoder.decode("");
        }

        // The product and division run in long arithmetic before the float conversion, so the
        // percentage is truncated: 333 available of 1000 total gives 33.0, not 33.3.
        float available = availableSize * 100 / size;
        return String.format(Locale.US, StringDecoder.decode(""), available, formatSize(size));
    }

    /**
     * 获取SD container的空间大小：总空间、可用空间
     */
    @SuppressLint("NewApi")
    private static long[] getStorageStats() {
        long[] result = new long[2];
        String sdcard = Environment.getExternalStorageState();
        // Sizes are filled only when the storage state equals the decoded constant; otherwise both
        // array slots stay 0.
        if (StringDecoder.decode("").equals(sdcard)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());

            // Newer APIs return long counts directly; on older ones the int results are stored in
            // long locals so the products are computed in long, e.g. 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, beyond the int range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                //noinspection ConstantConditions
                long blockSizeLong = statFs.getBlockSizeLong();
                //noinspection ConstantConditions
                long blockCountLong = statFs.getBlockCountLong();
                //noinspection ConstantConditions
                long availableBlocksLong = statFs.getAvailableBlocksLong();
                result[0] = blockSizeLong * blockCountLong;
                result[1] = availableBlocksLong * blockSizeLong;
            } else {
                //noinspection deprecation
                long blockSize = statFs.getBlockSize();
                //noinspection deprecation
                long blockCount = statFs.getBlockCount();
                //noinspection deprecation
                long availableBlocks = statFs.getAvailableBlocks();
                result[0] = blockSize * blockCount;
                result[1] = availableBlocks * blockSize;
            }
        }
        return result;
    }

    /**
     * Returns the path of the new zip, or null when another collection is running; isCopiedLog
     * chooses between packing copies and packing the live files.
     */
    public static String collectDumpFiles(boolean isCopiedLog) {
        if (dumping) {
            return null;
        }

        dumping = true;

        List<String> dumpFileList = new ArrayList<>();

        String logPath = getPrimaryLogPath(isCopiedLog);
        // The fallback log is consulted only when no primary path came back.
        if (TextUtils.isEmpty(logPath)) {
            logPath = getBackupLogPath(isCopiedLog);
        }

        // Only non-empty paths of existing files are packed; the rest are dropped without logging.
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            dumpFileList.add(logPath);
        }

        // Each of the four blocks below looks up one file by name, routes it through
        // prepareLogFile and keeps it only if the result exists.
        String traceFile = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
        logPath = prepareLogFile(isCopiedLog, traceFile);
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            dumpFileList.add(logPath);
        }

        traceFile = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
        logPath = prepareLogFile(isCopiedLog, traceFile);
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            dumpFileList.add(logPath);
        }

        traceFile = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
        logPath = prepareLogFile(isCopiedLog, traceFile);
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            dumpFileList.add(logPath);
        }

        traceFile = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
        logPath = prepareLogFile(isCopiedLog, traceFile);
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            dumpFileList.add(logPath);
        }

        // packFiles runs even for an empty list and returns a path whether or not zipping
        // succeeded.
        String tracePath = packFiles(dumpFileList);

        //删除拷贝的文件
        if (isCopiedLog) {
            // Deletion happens only in copy mode, because otherwise the list holds the live log
            // files themselves.
            for (String file : dumpFileList) {
                //noinspection ResultOfMethodCallIgnored
                new File(file).delete();
            }
        }

        dumping = false;

        return tracePath;
    }

    /**
     * 使用系统默认日志路径
     */
    private static String getDefaultLogPath() {
        // A persisted log is looked for only when init enabled persistence. A missing main log or
        // destination gives null; with a backup present both are merged into the destination,
        // which is returned instead of the main log.
        if (NimLogger.isUsePersist()) {
            String mainLogPath = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
            String backupLogPath = CacheFileResolver.findFile(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
            String destPath = CacheFileResolver.getFilePath(StringDecoder.decode(""), CacheFileType.DIAGNOSTIC);
            if (TextUtils.isEmpty(mainLogPath) || TextUtils.isEmpty(destPath)) {
                return null;
            }
            if (TextUtils.isEmpty(backupLogPath)) {
                return mainLogPath;
            } else {
                LogMerger.merge(mainLogPath, backupLogPath, destPath);
                return destPath;
            }
        }
        return null;
    }

    private static String buildDeviceInfo() {
        // LinkedHashMap keeps insertion order, so the header lines come out in the order they are
        // put here.
        Map<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put(StringDecoder.decode(""), DateUtils.getCurrentDateString());
        infoMap.put(StringDecoder.decode(""), Build.MANUFACTURER + " " + Build.MODEL);
        infoMap.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        infoMap.put(StringDecoder.decode(""), Build.DISPLAY);
        infoMap.put(StringDecoder.decode(""), String.valueOf(getAvailableMemory()));
        infoMap.put(StringDecoder.decode(""), getStorageUsage());
        infoMap.put(StringDecoder.decode(""), NetworkUtils.getNetworkName(NimCore.getContext()));

        Iterator<Map.Entry<String, String>> iterator = infoMap.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry != null) {
                builder.append(entry.getKey())
                        .append(entry.getValue())
                        .append(System.getProperty(StringDecoder.decode("")));
            }
        }
        builder.append(System.getProperty(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .append(System.getProperty(StringDecoder.decode("")))
                .append(System.getProperty(StringDecoder.decode("")));

        return builder.toString();
    }

    /**
     * 打包文件
     *
     * @param fileList 文件列表
     */
    private static String packFiles(List<String> fileList) {
        // The zip gets a random dashless UUID name; a zip failure is only logged and the path is
        // still returned.
        String path = CacheFileResolver.getFilePath(FileUtils.randomUuidNoDash(), CacheFileType.DIAGNOSTIC);
        try {
            ZipUtils.zipFiles(fileList, path);
        } catch (Exception e) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return path;
    }

    private static String prepareLogFile(boolean isCopiedLog, String path) {
        // Direct mode passes the found path through untouched, even if it is null or the file is
        // missing; collectDumpFiles filters those out.
        if (!isCopiedLog) {
            return path;
        }

        if (TextUtils.isEmpty(path)) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        File traceFile = new File(path);

        // In copy mode a missing source gives null instead of an empty copy.
        if (!traceFile.exists()) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                    + path);
            return null;
        }
        // These copies carry the time and the source file name, and get no device-info header.
        return copyFile(path, CacheFileResolver.getFilePath(StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("") + traceFile.getName(), CacheFileType.DIAGNOSTIC), false);
    }

    /**
     * 拷贝文件
     */
    private static String copyFile(String path, String destinationPath, boolean withDeviceInfo) {
        FileWriter output = null;
        FileReader input = null;
        try {
            // The destination is created before the source is opened, so a failure afterwards
            // still leaves a file at destinationPath.
            output = new FileWriter(destinationPath);
            // 设备信息
            if (withDeviceInfo) {
                output.write(buildDeviceInfo());
            }

            input = new FileReader(path);
            long skipSize = 0;
            long fileSize = new File(path).length();
            int internalNetworkType = NetworkUtils.getNetworkType(NimCore.getContext());
            // Unless the network type is 1, a source above 8388608 bytes keeps only its tail: a
            // 10485760-byte file gives skipSize 2097152, which is passed to skip on the reader
            // before copying.
            if (internalNetworkType != 1 && fileSize > 8388608L) {
                skipSize = fileSize - 8388608L;
            }
            if (skipSize > 0) {
                input.skip(skipSize);
            }

            char[] buf = new char[4096];
            int bytesRead;
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destinationPath;
    }

    private static String formatSize(long size) {
        // Sizes are divided as long integers before the float cast, so the fraction is lost:
        // 1610612736 bytes passes the first threshold and formats from 1.0.
        if (size >= 1024 * 1024 * 1024) {
            return String.format(Locale.US, StringDecoder.decode(""), ((float) (size / (1024 * 1024 * 1024))));
        } else if (size >= 1024 * 1024) {
            return String.format(Locale.US, StringDecoder.decode(""), ((float) (size / (1024 * 1024))));
        } else {
            return String.format(Locale.US, StringDecoder.decode(""), ((float) (size / 1024)));
        }
    }
}
