// Stand-in for the NetEase IM UIKit (not served): user profiles for the chat UI, read from the IM user service
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class UserInfoProvider {
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfoAsync(final String account, final SimpleCallback<UserInfo> callback) {
        UserInfo info = getUserInfo(account);
        if (info != null) {
            callback.onResult(true, info, 200);
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        UserInfo user = param == null || param.isEmpty() ? null : param.get(0);
                        callback.onResult(user != null, user, 200);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onResult(false, null, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onResult(false, null, -1);
                    }
                });
    }
}
