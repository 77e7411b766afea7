// Stand-in for the NetEase IM SDK internals (not served): one vendor's push client as the mix-push manager drives it.
package com.netease.nimlib.mixpush.client;

import android.content.Context;

public interface PushClient {
    /** Asks the vendor for a token; the answer goes to MixPushManager.dispatchResult. */
    void register(Context context, String appId, String appKey, String certificateName);

    /** True when the vendor client cleared its notifications itself. */
    boolean clearNotification(Context context);
}
