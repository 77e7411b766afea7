// Stand-in for the NetEase IM SDK public API (not served in a usable version): the progress of a file transfer.
package com.netease.nimlib.sdk.nos.model;

import java.io.Serializable;

public class NosTransferProgress implements Serializable {
    private final String key;
    private final long transferred;
    private final long total;

    public NosTransferProgress(String key, long transferred, long total) {
        this.key = key;
        this.transferred = transferred;
        this.total = total;
    }

    public String getKey() {
        return key;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
