// Stand-in for the NetEase IM SDK internals (not served): the answer that syncs the account's teams (one property set a team) up to a time tag.
package com.netease.nimlib.login.response.team;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

import java.util.List;

public class QuickCommentBatchPacket extends ProtocolPacket {
    private final List<SyncCommand> teams;
    private final long timetag;

    public QuickCommentBatchPacket(byte serviceId, byte commandId, int serialId, short resCode, List<SyncCommand> teams, long timetag) {
        super(serviceId, commandId, serialId, resCode);
        this.teams = teams;
        this.timetag = timetag;
    }

    public List<SyncCommand> getTeams() {
        return teams;
    }

    public long getTimetag() {
        return timetag;
    }
}
