// Stand-in for the NetEase IM SDK internals (not served): prepares the SDK's storage for the account a login uses (cache folders, the account's databases).
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.schema.DatabaseManager;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, String appKey) {
        if (context != null) {
            CacheDir.getInstance().setup(context, NimCore.getStorageRoot());
            DatabaseManager.getInstance().openAll(context, NimCore.getAccount());
        }
    }
}
