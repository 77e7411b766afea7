// Stand-in for the NetEase IM SDK internals (not served): hands the link status to the UI process; the SDK runs in the app's one process here, where g_2 has already published it.
package com.netease.nimlib.ipc;

import com.netease.nimlib.sdk.StatusCode;

public final class d {
    private static volatile StatusCode last;

    private d() {
    }

    public static void a(StatusCode status) {
        last = status;
    }

    public static StatusCode getLast() {
        return last;
    }
}
