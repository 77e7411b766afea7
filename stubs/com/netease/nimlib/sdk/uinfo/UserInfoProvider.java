// Stand-in for the NetEase IM SDK public API (not served in a usable version): the app's source of user names and avatars for notifications
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
