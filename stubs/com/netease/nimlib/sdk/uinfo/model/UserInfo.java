// Stand-in for the NetEase IM SDK public API (not served in a usable version): basic user profile
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
