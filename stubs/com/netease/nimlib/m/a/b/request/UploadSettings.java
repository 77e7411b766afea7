// Stand-in for the NetEase IM SDK internals (not served): timeouts, chunk size and retries of file uploads.
package com.netease.nimlib.m.a.b.request;

public class UploadSettings {
    /** Thumbnails of uploaded images are plain (not animated) unless asked for. */
    public static final boolean DEFAULT = false;
    /** Prefer IPv6 upload addresses. */
    public static boolean preferIpv6;

    private int connectTimeout = 10000;
    private int readTimeout = 30000;
    private int chunkSize = 32 * 1024;
    private int queryRetryCount = 2;
    private int uploadRetryCount = 2;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getQueryRetryCount() {
        return queryRetryCount;
    }

    public int getUploadRetryCount() {
        return uploadRetryCount;
    }
}
