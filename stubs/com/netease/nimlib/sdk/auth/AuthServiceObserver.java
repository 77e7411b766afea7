// Stand-in for the NetEase IM SDK public API (not served in a usable version): login status events
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.invocation.Subscribe2;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

@Subscribe2
public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
