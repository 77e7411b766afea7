// Stand-in for the NetEase IM SDK internals (not served): the base of a handler that the link hands one answer packet of its service and command.
package com.netease.nimlib.login.handler;

import com.netease.nimlib.protocol.packet.ProtocolPacket;

public abstract class QuickCommentHandler {
    public abstract void handle(ProtocolPacket packet);
}
