// Stand-in for the NetEase IM SDK public API (not served in a usable version): base of the app's receiver for vivo push; it is the vivo push client's receiver, so what the push service delivers goes through the client's routing.
package com.netease.nimlib.sdk.mixpush;

import com.vivo.push.sdk.PushReceiver;

public class VivoPushMessageReceiver extends PushReceiver {
}
