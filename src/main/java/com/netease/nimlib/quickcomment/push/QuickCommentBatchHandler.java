/*
 * Applies a successful batch of team sync commands. An entry whose field 8 or field 13 is zero
 * only sets that team's validity flag in TeamCache, after saving a record first if TeamTable has
 * none. Every other entry is converted to a TeamInfo and collected. The collected teams are saved
 * to TeamTable in one call, counted in the log and passed to SyncStatusManager, and the packet's
 * timetag is then stored as the team list timetag.
 */
package com.netease.nimlib.quickcomment.push;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.login.response.team.QuickCommentBatchPacket;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.team.TeamCache;
import com.netease.nimlib.q.TeamInfo;
import com.netease.nimlib.q.TeamTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量同步群信息
 */

public class QuickCommentBatchHandler extends QuickCommentHandler {

    @Override
    public void handle(ProtocolPacket packet) {
        if (!packet.isSuccess()) {
            return;
        }

        QuickCommentBatchPacket quickCommentBatchPacket = (QuickCommentBatchPacket) packet;

        List<SyncCommand> teams = quickCommentBatchPacket.getTeams();

        List<TeamInfo> updates = new ArrayList<>();

        for (SyncCommand team : teams) {
            // If either field is zero, the entry is not added to updates. For example, field 8 = 1
            // and field 13 = 0 take this branch with invalid = true, so the team is marked not
            // valid.
            if (team.getInt(8) == 0 || team.getInt(13) == 0) {

                // Inside this branch, a nonzero field 8 means field 13 was the zero one, and only
                // that case marks the team invalid. When field 8 is 0, the team is marked valid
                // whatever field 13 holds.
                boolean invalid = team.getInt(8) != 0;

                String tid = team.getString(1);

                TeamInfo record = TeamTable.queryTeamRecord(tid);
                // An existing stored record is left unchanged; only its validity flag is set
                // below.
                if (record == null) {
                    TeamCache.saveTeam(TeamInfo.fromSyncCommand(team));
                }

                TeamCache.setTeamValid(tid, !invalid);

                continue;
            }

            TeamInfo teamInfo = TeamInfo.fromSyncCommand(team);
            updates.add(teamInfo);
        }

        if (updates.size() > 0) {
            TeamTable.saveTeams(updates);
            NimLog.logInfo(StringDecoder.decode("") + updates.size());
        }

        if (updates.size() > 0) {
            SyncStatusManager.notifyTeamInfos(updates);
        }

        // Runs for every successful packet, so the timetag still advances when the list is empty
        // or every entry took the validity-only branch.
        SyncUtils.setTeamListTimetag(quickCommentBatchPacket.getTimetag());
    }
}
