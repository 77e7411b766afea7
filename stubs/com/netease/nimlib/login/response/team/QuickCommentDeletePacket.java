// Stand-in for the NetEase IM SDK internals (not served): the answer that syncs team members of all the account's teams in one batch, up to a time tag.
package com.netease.nimlib.login.response.team;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

import java.util.List;

public class QuickCommentDeletePacket extends ProtocolPacket {
    private final List<SyncCommand> members;
    private final long timetag;

    public QuickCommentDeletePacket(byte serviceId, byte commandId, int serialId, short resCode, List<SyncCommand> members, long timetag) {
        super(serviceId, commandId, serialId, resCode);
        this.members = members;
        this.timetag = timetag;
    }

    public List<SyncCommand> getMembers() {
        return members;
    }

    public long getTimetag() {
        return timetag;
    }
}
