// Stand-in for the NetEase IM SDK internals (not served): the server's answer to a quick-comment query: one property set a message that has comments.
package com.netease.nimlib.login.response.msg;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

import java.util.List;

public class QuickCommentSyncPacket extends ProtocolPacket {
    private final List<SyncCommand> optionCommands;

    public QuickCommentSyncPacket(byte serviceId, byte commandId, int serialId, short resCode, List<SyncCommand> optionCommands) {
        super(serviceId, commandId, serialId, resCode);
        this.optionCommands = optionCommands;
    }

    public List<SyncCommand> getOptionCommands() {
        return optionCommands;
    }
}
