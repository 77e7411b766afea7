// Stand-in for Huawei update SDK (not served): an update package download (address, expected hash, size, progress).
package com.huawei.updatesdk.download.task;

public class DownloadInfo {
    private String url;
    private String hash;
    private int total;
    private int progress;

    public String getUrl() { return url; }
    public String getHash() { return hash; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
