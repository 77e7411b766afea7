// Stand-in for the NetEase IM SDK internals (not served): the app's foreground state handed to the push service.
package com.netease.nimlib.ipc.a;

public class a {
    public final boolean a;

    public a(boolean foreground) {
        this.a = foreground;
    }
}
