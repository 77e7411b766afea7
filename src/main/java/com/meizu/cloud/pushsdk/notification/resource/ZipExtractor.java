/*
 * Unpacks a zip archive into a destination directory, then always deletes the archive. extract
 * calls extractEntries, which writes each file entry under destDir through copyStream and skips
 * any entry whose canonical path lands outside destDir. The first part of the first file entry's
 * name is taken as a child directory. If destDir joined with that name differs from destPath, the
 * child's contents are copied up into destDir through PushService and the child is deleted.
 * Success is measured in bytes: extract is true only if more than zero bytes were written.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

    private final File zipFile;
    /**
     * Absolute form of destDir, compared against the child-directory path to decide whether
     * contents must be moved up.
     */
    private String destPath;
    private final File destDir;

    /**
     * Only builds File objects and logs them; no file is read or created until extract.
     */
    public ZipExtractor(String zipSource, String destDir) {
        this.zipFile = new File(zipSource);
        this.destDir = new File(destDir);
        this.destPath = this.destDir.getAbsolutePath();
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + zipFile.toString());
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + this.destDir.toString());
    }

    /**
     * Returns the total bytes written across all entries. A ZipException or IOException is logged,
     * not thrown, so the count reached so far is returned and the archive is still deleted
     * afterwards.
     */
    private long extractEntries() {
        ZipFile zipFile1 = null;
        // Thread CPU time, used only for the duration log.
        long startTime = SystemClock.currentThreadTimeMillis();
        boolean needReplace = false;
        long totalRead = 0;
        String mChildDirName = null;
        File target;
        try {
            zipFile1 = new ZipFile(zipFile);

            for (Enumeration<? extends ZipEntry> entries = zipFile1.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                String entryName = entry.getName();

                // Only the first file entry with a name sets mChildDirName; later entries never
                // change it.
                if (mChildDirName == null && entryName != null) {
                    String[] mChild = entryName.split(StringDecoder.decode(""));
                    mChildDirName = mChild[0];
                    DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + destDir + StringDecoder.decode("") + mChildDirName);
                }

                target = new File(destDir, entryName);
                // An entry such as "../x" resolves above destDir and is skipped. An IOException
                // from resolving canonical paths ends the whole loop through the catch below.
                if (!isInsideDestDir(target)) {
                    continue;
                }
                // A mkdirs failure is only logged; the FileOutputStream below then throws and ends
                // extraction.
                if (!target.getParentFile().exists()) {
                    if (target.getParentFile().mkdirs()) {
                        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + target.getParentFile().getAbsolutePath());
                    } else {
                        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + target.getParentFile().getAbsolutePath());
                    }
                }
                FileOutputStream fos = new FileOutputStream(target);
                // copyStream closes both the entry stream and fos through its buffered wrappers.
                totalRead += copyStream(zipFile1.getInputStream(entry), fos);
                fos.close();

            }
            String temp = destDir + StringDecoder.decode("") + mChildDirName;
            // A differing path means the files sit one level down, so they are copied up and the
            // child is marked for deletion after the archive is closed.
            if (!destPath.equals(temp)) {
                PushService.copyDirectory(temp, destPath);
                needReplace = true;
            } else {
                needReplace = false;
            }
        } catch (ZipException e) {
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (IOException e) {
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } finally {
            if (zipFile1 != null) {
                try {
                    zipFile1.close();
                } catch (IOException e) {
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
                }
            }
        }
        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + zipFile + StringDecoder.decode("") + String.valueOf(endTime - startTime));
        if (needReplace) {
            PushService.deleteDirectory(destDir + StringDecoder.decode("") + mChildDirName);
        }
        deleteZipFile();
        return totalRead;
    }

    /**
     * Canonical paths resolve ".." and symlinks. Adding a trailing separator means base
     * "/data/res" does not accept "/data/res2/a", and a target equal to base itself is rejected.
     */
    private boolean isInsideDestDir(File target) throws IOException {
        String base = destDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Whether the delete worked is only logged; the caller's result does not depend on it.
     */
    private void deleteZipFile() {
        if (zipFile != null && zipFile.exists()) {
            if (zipFile.delete()) {
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + zipFile.toString() + StringDecoder.decode(""));
            } else {
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + zipFile.toString() + StringDecoder.decode(""));
            }
        }
    }

    /**
     * Copies in 8 KiB chunks and returns the bytes written. On an IOException it returns the count
     * reached so far. Both streams are closed, output before input.
     */
    private int copyStream(InputStream sourceInputStream, OutputStream destOutputStream) {
        int read = 0;
        int total = 0;

        int bufferSize = 1024 * 8;
        byte[] buffer = new byte[bufferSize];
        BufferedInputStream in = new BufferedInputStream(sourceInputStream, bufferSize);
        BufferedOutputStream out = new BufferedOutputStream(destOutputStream, bufferSize);
        try {
            while ((read = in.read(buffer, 0, bufferSize)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
            out.flush();
        } catch (IOException e) {
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            }
            try {
                in.close();
            } catch (IOException e) {
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            }
        }
        return total;
    }

    /**
     * False when nothing was written, including a failure before the first byte.
     */
    public boolean extract() {
        return extractEntries() > 0;
    }
}
