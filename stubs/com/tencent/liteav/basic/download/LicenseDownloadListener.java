// Stand-in for Tencent LiteAV SDK download listener (not served): FileDownloader's calls reach LicenseManager's handlers.
package com.tencent.liteav.basic.download;

import java.io.File;

public abstract class LicenseDownloadListener {
    public abstract void onDownloadSuccess(File file, String data);

    public abstract void onDownloadFailure(File file, Exception e);

    public abstract void onDownloadProgress(int progress);

    public abstract void onDownloadComplete();

    public void onSuccess(File file, String data) {
        onDownloadSuccess(file, data);
    }

    public void onFailed(File file, Exception e) {
        onDownloadFailure(file, e);
    }

    public void onProgress(int progress) {
        onDownloadProgress(progress);
    }

    public void onFinish() {
        onDownloadComplete();
    }
}
