// Stand-in for the NetEase IM SDK internals (not served): which users' profiles are missing from the first commit's user table (r.e), and the fetch of those from the IM server.
package com.netease.nimlib.user;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.List;

public class AccountCache {
    public static boolean needFetchUserInfo(String account) {
        return com.netease.nimlib.r.e.a(account) == null;
    }

    public static void fetchUserInfo(List<String> accounts) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts);
    }
}
