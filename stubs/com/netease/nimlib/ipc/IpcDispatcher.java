// Stand-in for the NetEase IM SDK internals (not served): the link between the SDK's push process and the UI process; the SDK runs in the app's one process here, so there is nothing to start or forward.
package com.netease.nimlib.ipc;

import com.netease.nimlib.ipc.session.IpcResult;

public final class IpcDispatcher {
    private IpcDispatcher() {
    }

    public static void clearState() {
    }

    public static void startService() {
    }

    public static void notifyConfigChanged() {
    }

    public static void dispatch(IpcResult result) {
    }
}
