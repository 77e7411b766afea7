// Stand-in for the NetEase IM SDK internals (not served): who set a message key's extra data, and when.
package com.netease.nimlib.recent;

public class ReceiptInfo {
    private final String account;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    public ReceiptInfo(String account, String ext, long createTime, long updateTime) {
        this.account = account;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getAccount() {
        return account;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
