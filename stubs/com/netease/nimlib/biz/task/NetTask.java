// Stand-in for the NetEase IM SDK internals (not served): a task the link runs for one received answer packet.
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.response.ProtocolPacket;

public abstract class NetTask {
    public abstract void onPacket(ProtocolPacket packet);
}
