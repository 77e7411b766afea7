// Stand-in for the NetEase IM SDK internals (not served): saves the push no-disturb period on the server.
package com.netease.nimlib.login.request.settings;

import com.netease.nimlib.login.SessionIdStore;
import com.netease.nimlib.login.request.PushConfigRequest;

public class SetPushConfigRequest extends PushConfigRequest {
    private final SessionIdStore config;

    public SetPushConfigRequest(SessionIdStore config) {
        this.config = config;
    }

    public SessionIdStore getConfig() {
        return config;
    }
}
