// Stand-in for the NetEase IM SDK public API (not served in a usable version): vendor push switch and no-disturb settings
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);

    boolean isEnable();

    boolean isPushNoDisturbConfigExist();

    NoDisturbConfig getPushNoDisturbConfig();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String endTime);

    boolean isPushShowNoDetail();

    InvocationFuture<Void> setPushShowNoDetail(boolean showDetail);

    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
