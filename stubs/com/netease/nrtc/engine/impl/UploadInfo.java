// Stand-in for the NetEase RTC engine (not served): a cached-log upload the engine asks for (id, report value and extra, NOS token).
package com.netease.nrtc.engine.impl;

public final class UploadInfo {
    private final long id;
    private final int reportValue;
    private final String uploadToken;
    private final String reportExtra;

    public UploadInfo(long id, int reportValue, String uploadToken, String reportExtra) {
        this.id = id;
        this.reportValue = reportValue;
        this.uploadToken = uploadToken;
        this.reportExtra = reportExtra;
    }

    public long getId() {
        return id;
    }

    public int getReportValue() {
        return reportValue;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getReportExtra() {
        return reportExtra;
    }
}
