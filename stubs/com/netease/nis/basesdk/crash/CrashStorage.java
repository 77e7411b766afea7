// Stand-in for the NetEase security base SDK (not served): the folder where crash logs are written.
package com.netease.nis.basesdk.crash;

import java.io.File;
import java.io.IOException;

final class CrashStorage {
    private static final CrashStorage INSTANCE = new CrashStorage();

    private String directory;

    static CrashStorage getInstance() {
        return INSTANCE;
    }

    void setDirectory(String directory) {
        this.directory = directory;
    }

    /** Creates the log file at the path (under the crash folder). */
    File createFile(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile() != null ? file.getParentFile() : new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can't create " + file);
        }
        return file;
    }

    boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }
}
