// Stand-in for the NetEase IM SDK internals (not served): whether the app runs the SDK against its own servers.
package com.netease.nimlib.config;

import com.netease.nimlib.NimCore;

public final class Environment2 {
    public static boolean isCustomized() {
        return NimCore.getServerAddresses() != null;
    }
}
