// Stand-in for the NetEase IM SDK public API (not served in a usable version): SDK entry point.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.invocation.ServiceLocator;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static final ServiceLocator SERVICES = new ServiceLocator();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.init(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return SERVICES.getService(clazz);
    }

    public static StatusCode getStatus() {
        return NimStatus.getStatus();
    }

    public static void toggleNotification(boolean on) {
        NimCore.setNotificationEnabled(on);
    }
}
