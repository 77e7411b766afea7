/*
 * Holds the last DownloadManager job id in a static field; 0 means no job.
 */
package com.welrevik.update;

public class DownloadIdHolder {
    private static long downloadId;

    public static long getDownloadId() {
        return downloadId;
    }

    public static void setDownloadId(long downloadId) {
        DownloadIdHolder.downloadId = downloadId;
    }
}
