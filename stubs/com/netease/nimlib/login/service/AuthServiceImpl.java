// Stand-in for the NetEase IM SDK internals (not served): the login service behind AuthService; login and logout go to the link (PushManager).
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.g_2;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl extends Interceptor implements AuthService {
    /** The IM server can't be reached. */
    static final int CODE_NET_BROKEN = 415;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            throw new IllegalArgumentException("invalid login info");
        }
        // the link answers the call with the status that ends the attempt
        g_2.setPendingLogin(getTransaction());
        PushManager.getInstance().onLogin(info);
        return null;
    }

    @Override
    public void logout() {
        NimCore.setLoginInfo(null);
        PushManager.getInstance().checkLoginStatus();
    }

}
