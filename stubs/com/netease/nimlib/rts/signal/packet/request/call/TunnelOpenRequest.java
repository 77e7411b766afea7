// Stand-in for the NetEase IM SDK internals (not served): a data-tunnel opening sent by the RTS service (absent from the first commit); its answer is handled by RtsEventDispatcher.
package com.netease.nimlib.rts.signal.packet.request.call;

import com.netease.nimlib.login.request.SessionIdStore;

public abstract class TunnelOpenRequest extends SessionIdStore {
    /** The call that sent this request gave it up while it waited. */
    public abstract boolean isBusy();
}
