// Stand-in for the NetEase IM SDK internals (not served): the IM server's answer to a quick-transfer request.
package com.netease.nimlib.biz.response.nos;

public class QuickTransferResponse {
    private final boolean success;
    private final String url;
    private final long fileSizeThreshold;

    public QuickTransferResponse(boolean success, String url, long fileSizeThreshold) {
        this.success = success;
        this.url = url;
        this.fileSizeThreshold = fileSizeThreshold;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSizeThreshold() {
        return fileSizeThreshold;
    }
}
