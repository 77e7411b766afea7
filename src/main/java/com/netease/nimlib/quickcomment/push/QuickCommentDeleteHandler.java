/*
 * Converts each member sync command in a successful packet into a TeamMemberRecord, saves the
 * whole list through TeamCache in one call, and stores the packet's timetag as the team member
 * timetag.
 */
package com.netease.nimlib.quickcomment.push;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.login.response.team.QuickCommentDeletePacket;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.team.TeamCache;
import com.netease.nimlib.q.TeamMemberRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量保存群成员并更新同步时间戳
 */

public class QuickCommentDeleteHandler extends QuickCommentHandler  {

    @Override
    public void handle(ProtocolPacket packet) {
        if (!packet.isSuccess()) {
            return;
        }

        QuickCommentDeletePacket quickCommentBatchPacket = (QuickCommentDeletePacket) packet;

        // Read once, so the log line and the stored timetag use the same value.
        long timestamp = quickCommentBatchPacket.getTimetag();
        List<SyncCommand> removes = quickCommentBatchPacket.getMembers();

        List<TeamMemberRecord> records = new ArrayList<>();

        // Every command is converted with no filtering, so the record count equals the packet's
        // member count.
        for (SyncCommand sc : removes) {
            records.add(TeamMemberRecord.fromSyncCommand(sc));
        }

        // Logged before saving, so a count of zero is still reported.
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + records.size() + StringDecoder.decode("") + timestamp);

        // An empty list skips the save, but the timetag below is still stored.
        if (records.size() > 0) {
            TeamCache.saveTeamMembers(records);
        }

        SyncUtils.setTeamMemberTimetag(timestamp);
    }
}
