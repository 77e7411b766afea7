// Stand-in for the NetEase IM SDK internals (not served): the server's notice that a quick comment was added on a message (the message's key and the comment, as property sets).
package com.netease.nimlib.login.response.msg;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class QuickCommentReplyPacket extends ProtocolPacket {
    private final SyncCommand keyCommand;
    private final SyncCommand commentCommand;

    public QuickCommentReplyPacket(byte serviceId, byte commandId, int serialId, short resCode, SyncCommand keyCommand, SyncCommand commentCommand) {
        super(serviceId, commandId, serialId, resCode);
        this.keyCommand = keyCommand;
        this.commentCommand = commentCommand;
    }

    public SyncCommand getKeyCommand() {
        return keyCommand;
    }

    public SyncCommand getCommentCommand() {
        return commentCommand;
    }
}
