// Stand-in for the NetEase IM SDK internals (not served): the user profile service behind UserService.
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserServiceImpl extends Interceptor implements UserService {
    /** Profiles fetched from the IM server, by account. */
    private static final Map<String, NimUserInfo> CACHE = new ConcurrentHashMap<>();

    @Override
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : CACHE.get(account);
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = getUserInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        // profiles come from the IM server
        getTransaction().setCode(NimStatus.getStatus() != StatusCode.LOGINED
                ? MsgServiceImpl.CODE_UNLOGIN : AuthServiceImpl.CODE_NET_BROKEN).post();
        return null;
    }
}
