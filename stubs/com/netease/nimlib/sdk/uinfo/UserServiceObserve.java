// Stand-in for the NetEase IM SDK public API (not served in a usable version): user profile events
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.invocation.Subscribe2;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

@Subscribe2
public interface UserServiceObserve {
    void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register);
}
