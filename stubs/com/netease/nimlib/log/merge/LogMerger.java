// Stand-in for the NetEase IM SDK internals (not served): joins the backup log and the current log into one file.
package com.netease.nimlib.log.merge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LogMerger {
    /** Writes the backup log, then the main log, into dest; a missing log is skipped. False when it can't be written. */
    public static boolean merge(String mainLog, String backupLog, String dest) {
        byte[] buf = new byte[8192];
        try (OutputStream out = new FileOutputStream(dest)) {
            for (String path : new String[]{backupLog, mainLog}) {
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(path)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
