// Stand-in for the NetEase IM SDK public API (not served in a usable version): the app's hook for vendor push notifications
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** True when the app opened its own page for the clicked notification. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** True when the app cleared the vendor's notifications itself. */
    boolean cleanMixPushNotifications(int pushType);
}
