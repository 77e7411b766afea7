// Stand-in for the NetEase IM SDK internals (not served): prepares the SDK's storage for the app key a login uses.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.cache3.CacheDir;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, String appKey) {
        if (context != null) {
            CacheDir.getInstance().setup(context, NimCore.getStorageRoot());
        }
    }
}
