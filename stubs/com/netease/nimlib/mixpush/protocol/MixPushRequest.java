// Stand-in for the NetEase IM SDK internals (not served): uploads the device's vendor push token (none clears it).
package com.netease.nimlib.mixpush.protocol;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.mixpush.payload.PushInfo;

public class MixPushRequest extends Request {
    private final PushInfo pushInfo;

    public MixPushRequest(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }
}
