// Stand-in for the NetEase IM SDK internals (not served): the answer with one team's members (the full list or the changes since a time tag).
package com.netease.nimlib.login.response.team;

import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

import java.util.List;

public class QuickCommentPushPacket extends ProtocolPacket {
    private final String tid;
    private final boolean fullSync;
    private final List<SyncCommand> members;
    private final long timetag;

    public QuickCommentPushPacket(byte serviceId, byte commandId, int serialId, short resCode, String tid, boolean fullSync, List<SyncCommand> members, long timetag) {
        super(serviceId, commandId, serialId, resCode);
        this.tid = tid;
        this.fullSync = fullSync;
        this.members = members;
        this.timetag = timetag;
    }

    public String getTid() {
        return tid;
    }

    public boolean isFullSync() {
        return fullSync;
    }

    public List<SyncCommand> getMembers() {
        return members;
    }

    public long getTimetag() {
        return timetag;
    }
}
