// Stand-in for the NetEase IM SDK internals (not served): asks the IM server whether a file of this MD5 is already stored.
package com.netease.nimlib.biz.request.nos;

import com.netease.nimlib.biz.request.Request;

public class QuickTransferRequest extends Request {
    private final String md5;
    private final long size;

    public QuickTransferRequest(String md5, long size) {
        this.md5 = md5;
        this.size = size;
    }
}
