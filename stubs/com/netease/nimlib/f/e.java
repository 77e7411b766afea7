// Stand-in for the NetEase IM SDK internals (not served): whether the link runs through a proxy (never here).
package com.netease.nimlib.f;

public final class e {
    private e() {
    }

    public static boolean a() {
        return false;
    }
}
