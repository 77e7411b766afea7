// Stand-in for the NetEase IM SDK internals (not served): whether a vendor push client can work on this device.
package com.netease.nimlib.mixpush.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import app.core.device.PushManager;

public class PushClientChecker {
    /** Each vendor's client answers: vivo's push switch, a Meizu device, HMS Core's push core; the other vendors have no client here. */
    public static boolean isClientAvailable(Context context, int type) {
        switch (type) {
            case 6:
                return com.huawei.hms.support.api.push.c.a_2.a(context);
            case 7:
                return MzSystemUtils.isBrandMeizu(context);
            case 9:
                return PushManager.getInstance(context).isPushEnabled();
            default:
                return false;
        }
    }
}
