// Stand-in for the NetEase IM SDK internals (not served): the answer of a vendor push registration.
package com.netease.nimlib.mixpush;

public interface PushCallback {
    /** tokenName is the app's certificate name of the push type, token the vendor's token (null when none came). */
    void onResult(String tokenName, String token);
}
