// Stand-in for the NetEase IM SDK internals (not served): Firebase push token (Google services are not on this host: no token).
package com.netease.nimlib.mixpush.fcm;

public final class FcmHelper {
    public static String getToken() {
        return null;
    }
}
