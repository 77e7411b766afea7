// Stand-in for the NetEase IM SDK internals (not served): whether a vendor push client can work on this device.
package com.netease.nimlib.mixpush.client;

import android.content.Context;

import app.core.device.PushManager;

public class PushClientChecker {
    /** vivo asks the app's vivo push client; the other vendors' services are not on this host. */
    public static boolean isClientAvailable(Context context, int type) {
        return type == 9 && PushManager.getInstance(context).isPushEnabled();
    }
}
