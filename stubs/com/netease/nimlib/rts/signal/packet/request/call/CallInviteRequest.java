// Stand-in for the NetEase IM SDK internals (not served): an RTS session invitation sent by the RTS service (absent from the first commit); its answer is handled by RtsEventDispatcher.
package com.netease.nimlib.rts.signal.packet.request.call;

import com.netease.nimlib.login.request.SessionIdStore;

public abstract class CallInviteRequest extends SessionIdStore {
    /** The call that sent this request gave it up while it waited. */
    public abstract boolean isBusy();
}
