// Stand-in for the NetEase IM SDK internals (not served): the UI side's client of the push service; the SDK runs in the app's one process here, so each call goes straight to PushManager.
package com.netease.nimlib.ipc;

import android.content.Context;

import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class b {
    private final Context context;
    private boolean foreground;

    public b(Context context) {
        this.context = context;
    }

    /** Logs the link out. */
    public void a() {
        PushManager.getInstance().checkLoginStatus();
    }

    public void a(LoginInfo info) {
        PushManager.getInstance().onLogin(info);
    }

    /** A packet was taken on this side: nothing to acknowledge within one process. */
    public void b() {
    }

    /** Makes sure the push service runs. */
    public void c() {
        PushManager.getInstance().ensureIpcService();
    }

    public void a(com.netease.nimlib.ipc.a.d request) {
        PushManager.getInstance().sendPacket(new OutgoingPacket(request.getRequest()));
    }

    /** The app moved to the foreground (true) or background. */
    public void a(com.netease.nimlib.ipc.a.a state) {
        foreground = state.a;
    }
}
