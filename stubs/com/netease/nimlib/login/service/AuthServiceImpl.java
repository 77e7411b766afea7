// Stand-in for the NetEase IM SDK internals (not served): the login service behind AuthService.
package com.netease.nimlib.login.service;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl extends Interceptor implements AuthService {
    /** The IM server can't be reached. */
    static final int CODE_NET_BROKEN = 415;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            throw new IllegalArgumentException("invalid login info");
        }
        NimCore.setLoginInfo(info);
        setStatus(StatusCode.CONNECTING);
        // the link needs the IM server, whose address is hidden
        setStatus(StatusCode.NET_BROKEN);
        getTransaction().setCode(CODE_NET_BROKEN).post();
        return null;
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
        EventPoster.post(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode("") + "observeOnlineStatus", status);
    }
}
