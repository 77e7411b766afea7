// Stand-in for the NetEase IM SDK internals (not served): the hooks the IM core calls on the mix-push plugin.
package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.ipc.session.IpcResult;

public interface IMixPushInteract {
    /** Whether vendor push is in use (the notification then comes from the vendor). */
    boolean isActive();

    /** The device's push info as JSON for the login packet. */
    String d();

    /** The server's push state in the login answer. */
    void onMixPushResult(IpcResult result);

    /** The login sync is done. */
    void onSyncResponse();
}
