// Stand-in for the NetEase IM SDK internals (not served): the SDK's plugins (none here); d() resets them at logout.
package com.netease.nimlib.plugin;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void d(Context context) {
    }
}
