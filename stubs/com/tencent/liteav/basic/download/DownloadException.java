// Stand-in for Tencent LiteAV SDK download error (not served).
package com.tencent.liteav.basic.download;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
