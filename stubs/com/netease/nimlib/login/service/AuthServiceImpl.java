// Stand-in for the NetEase IM SDK internals (not served): the login service behind AuthService.
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.invocation.ResultFuture;
import com.netease.nimlib.invocation.ServiceFactory;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService {

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            throw new IllegalArgumentException("invalid login info");
        }
        NimCore.setLoginInfo(info);
        setStatus(StatusCode.CONNECTING);
        // the link needs the IM server, whose address is not known here
        setStatus(StatusCode.NET_BROKEN);
        return ResultFuture.failure(ResultFuture.CODE_NET_BROKEN);
    }

    @Override
    public void logout() {
        NimCore.setLoginInfo(null);
        setStatus(StatusCode.UNLOGIN);
    }

    static void setStatus(StatusCode status) {
        if (NimStatus.getStatus() == status) {
            return;
        }
        NimStatus.setStatus(status);
        ServiceFactory.notifyObservers(AuthServiceObserver.class, "observeOnlineStatus", status);
    }
}
