// Stand-in for the NetEase IM SDK public API (not served in a usable version): the app's source of user names and avatars for notifications
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);

    /** The avatar shown on a notification of the session (a user's or a team's), null for the app icon. */
    android.graphics.Bitmap getAvatarForMessageNotifier(com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionType, String sessionId);

    /** The sender's name shown on a notification, null for the default. */
    String getDisplayNameForMessageNotifier(String account, String sessionId, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionType);
}
