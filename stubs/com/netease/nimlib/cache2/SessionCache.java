// Stand-in for the NetEase IM SDK internals (not served): the sessions the SDK holds locally (those with a recent contact).
package com.netease.nimlib.cache2;

import com.netease.nimlib.login.service.MsgServiceImpl;

public final class SessionCache {
    private SessionCache() {
    }

    public static boolean isSessionCached(String sessionId) {
        return MsgServiceImpl.hasRecentContact(sessionId);
    }
}
