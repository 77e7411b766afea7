// Stand-in for the NetEase IM SDK internals (not served): asks the IM server for upload tokens.
package com.netease.nimlib.biz.request.nos;

import com.netease.nimlib.biz.request.Request;

public class NosTokenRequest extends Request {
    private final int count;
    private final String scene;
    private final long expireSeconds;

    public NosTokenRequest(int count, String scene, long expireSeconds) {
        this.count = count;
        this.scene = scene;
        this.expireSeconds = expireSeconds;
    }
}
