// Stand-in for the NetEase IM SDK public API (not served in a usable version): SDK entry point.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.invocation.ServiceFactory;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.init(context, info, options);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("not a service interface: " + clazz);
        }
        synchronized (SERVICES) {
            Object service = SERVICES.get(clazz);
            if (service == null) {
                service = ServiceFactory.create(clazz);
                SERVICES.put(clazz, service);
            }
            return (T) service;
        }
    }

    public static StatusCode getStatus() {
        return NimStatus.getStatus();
    }

    public static void toggleNotification(boolean on) {
        NimCore.setNotificationEnabled(on);
    }
}
