/*
 * Decides the fate of cached log files whose names carry record metadata and a trailing timestamp.
 * The static helpers isExpired, deleteExpiredFile and deleteFile are shared with the cleaner, the
 * filter and the writer. scanAndClean sweeps each subdirectory of the record directory, and
 * loadRecord vets a single file before it is sent. Both look up a RecordHandler by the version
 * byte parsed from the name and delete files that are expired, unparsable or of an unknown
 * version.
 */
package com.efs.sdk.base.core.cache;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.WaStatReporter;
import com.efs.sdk.base.core.a.a;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.CacheDirs;
import com.efs.sdk.base.core.util.Environment2;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public final class CacheManager {
    // Seven days in milliseconds
    public static final long MAX_FILE_AGE = 604800000;
    public boolean autoClean = true;
    public FileTimeComparator sortComparator = new FileTimeComparator();
    public boolean enabled = false;
    public StrategyRegistry registry = new StrategyRegistry();

    private CacheManager() {}

    public static final class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Orders files oldest first by lastModified. It returns the sign of the long difference
     * instead of casting that difference to int, which would overflow for gaps beyond about 24.8
     * days.
     */
    public static final class FileTimeComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            File file = (File) obj;
            long lastModified = file.lastModified() - ((File) obj2).lastModified();
            if (lastModified > 0) {
                return 1;
            }
            if (lastModified == 0) {
                return 0;
            }
            return -1;
        }
    }

    // The file name ends with its timestamp; unparsable names count as expired
    static boolean isExpired(String str) {
        long parseLong;
        try {
            parseLong = Long.parseLong(str.substring(str.lastIndexOf(StringDecoder.decode("")) + 1));
        } catch (Throwable unused) {
            return true;
        }
        a.a();
        // Math.abs makes timestamps more than seven days ahead count as expired too. A gap of
        // exactly 604800000 ms already counts, since the test is >=.
        if (Math.abs(a.b() - parseLong) >= MAX_FILE_AGE) {
            return true;
        }
        return false;
    }

    static void deleteExpiredFile(File file) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        sb.append(file.getName());
        sb.append(StringDecoder.decode(""));
        a.a();
        sb.append(a.b());
        Log.i(StringDecoder.decode(""), sb.toString());
        // Files whose names start with one fixed prefix are deleted without being counted.
        if (!file.getName().startsWith(StringDecoder.decode(""))) {
            WaStatReporter.WaStatReporterHolder.getInstance().counter.onFileExpired();
        }
        FileUtils.delete(file);
    }

    public final void scanAndClean() {
        File globalEnvStruct = CacheDirs.getRecordDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (globalEnvStruct.exists() && globalEnvStruct.isDirectory()) {
            String[] list = globalEnvStruct.list();
            if (list != null && list.length > 0) {
                for (String str : list) {
                    ControllerCenter.getGlobalEnvStruct();
                    // Entries that Environment2 reports as ignored are left untouched, their
                    // subdirectory included.
                    if (!Environment2.isIgnored(str)) {
                        File file = new File(globalEnvStruct, str);
                        List<File> listFiles = FileUtils.listFiles(file);
                        if (!listFiles.isEmpty()) {
                            for (File file2 : listFiles) {
                                // Expired files are deleted as expired. Files with unparsable
                                // names or with no handler for their version are deleted as
                                // discarded, and the rest go to their handler's recover.
                                if (isExpired(file2.getName())) {
                                    deleteExpiredFile(file2);
                                } else {
                                    LogRecord parseRecord = FileUtils.parseRecord(file2.getName());
                                    if (parseRecord == null) {
                                        deleteFile(file2);
                                    } else {
                                        RecordHandler strategy = this.registry.getStrategy(parseRecord.meta.version);
                                        if (strategy == null) {
                                            deleteFile(file2);
                                        } else {
                                            strategy.recover(file2);
                                        }
                                    }
                                }
                            }
                        }
                        // The subdirectory is deleted once its files are processed, whatever each
                        // file's outcome.
                        FileUtils.delete(file);
                    }
                }
            }
        }
    }

    /**
     * Returns the parsed record only when the file exists, is not expired, parses, has a handler
     * for its version and passes that handler's validate. Every other outcome deletes the file and
     * returns null, except a missing file, which just returns null.
     */
    public final LogRecord loadRecord(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            if (isExpired(file.getName())) {
                deleteExpiredFile(file);
                return null;
            }
            LogRecord parseRecord = FileUtils.parseRecord(file.getName());
            if (parseRecord == null) {
                deleteFile(file);
                return null;
            }
            RecordHandler strategy = this.registry.getStrategy(parseRecord.meta.version);
            if (strategy == null) {
                deleteFile(file);
                return null;
            } else if (!strategy.validate(file, parseRecord)) {
                deleteFile(file);
                return null;
            } else {
                return parseRecord;
            }
        } catch (Throwable th) {
            // Any exception while vetting also discards the file, so the same file is not vetted
            // again.
            Log.w(StringDecoder.decode(""), th);
            deleteFile(file);
            return null;
        }
    }

    static void deleteFile(File file) {
        // Uses the same prefix exemption as deleteExpiredFile, but counts the file as discarded
        // rather than expired.
        if (!file.getName().startsWith(StringDecoder.decode(""))) {
            WaStatReporter.WaStatReporterHolder.getInstance().counter.onFileDiscarded();
        }
        FileUtils.delete(file);
    }
}
