// Stand-in for the NetEase IM SDK internals (not served): a task the link runs when the answer to the login's data sync comes.
package com.netease.nimlib.core.task;

import com.netease.nimlib.login.protocol.ProtocolPacket;

public abstract class NetTask {
    public abstract void onSyncFinished(ProtocolPacket packet);
}
