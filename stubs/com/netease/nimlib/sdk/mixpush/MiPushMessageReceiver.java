// Stand-in for the NetEase IM SDK public API (not served in a usable version): base of the app's receiver for Xiaomi push; the Xiaomi push SDK is not on this host, so no push reaches it.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
