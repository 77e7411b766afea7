// Stand-in for the NetEase IM SDK internals (not served): sends requests over the link to the IM server; the link is never up here (the server's address is hidden), so requests are dropped and their callers time out.
package com.netease.nimlib.login;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.util.log.NimLog;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void sendRequest(Request request) {
        NimLog.logWarn("LoginManager", "no link, request dropped: " + request.getClass().getSimpleName());
    }
}
