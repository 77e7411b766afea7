// Stand-in for the NetEase IM SDK internals (not served): tells the app of the link's status (g_2 has already published it here) and of the account's other online clients (the app observes none).
package com.netease.nimlib.j;

import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public final class b {
    private b() {
    }

    public static void a(StatusCode status) {
    }

    public static void a(List clients) {
    }
}
