/*
 * Applies a successful member sync packet for one team in one of two modes. A full sync treats the
 * packet's list as complete: every listed member is saved, and stored members of that team missing
 * from the list are flagged invalid and written as deletes in the same TeamTable call. An
 * incremental sync handles each entry on its own, removing members whose valid flag is not 1 and
 * saving the rest through TeamCache. Both modes then store the team's sync time, fetch user info
 * in one batch for listed accounts that AccountCache says need it (header command id 111 only),
 * and log a summary.
 */
package com.netease.nimlib.quickcomment.push;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.login.response.team.QuickCommentPushPacket;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.team.TeamCache;
import com.netease.nimlib.q.TeamMemberRecord;
import com.netease.nimlib.q.TeamTable;
import com.netease.nimlib.user.AccountCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 同步群成员列表
 */

public class QuickCommentSyncHandler extends QuickCommentHandler {

    private static final String TAG = "";

    @Override
    public void handle(ProtocolPacket packet) {
        if (!packet.isSuccess()) {
            return;
        }

        // Account lookups and the final fetch happen only when the header command id is 111.
        // Packets with other ids skip them entirely.
        boolean syncAccounts = packet.getHeader().getCommandId() == 111;

        QuickCommentPushPacket quickCommentSyncPacket = (QuickCommentPushPacket) packet;

        String tid = quickCommentSyncPacket.getTid();

        List<TeamMemberRecord> adds = new ArrayList<>();

        List<TeamMemberRecord> deletes = new ArrayList<>();

        List<String> accounts = new ArrayList<>();

        if (quickCommentSyncPacket.isFullSync()) {
            // Holds the accounts present in the full list. After the loop it picks out stored
            // members who are absent from it.
            Set<String> set = new HashSet<>();

            List<SyncCommand> syncCommands = quickCommentSyncPacket.getMembers();
            for (SyncCommand sc : syncCommands) {

                TeamMemberRecord quickCommentTableRecord = TeamMemberRecord.fromSyncCommand(sc);

                adds.add(quickCommentTableRecord);

                set.add(quickCommentTableRecord.getAccount());

                // The current user's own member record is also cached separately through
                // saveMyMember.
                if (quickCommentTableRecord.getAccount().equals(NimCore.getAccount())) {
                    TeamCache.saveMyMember(quickCommentTableRecord);
                }

                if (syncAccounts && AccountCache.needFetchUserInfo(quickCommentTableRecord.getAccount())) {
                    accounts.add(quickCommentTableRecord.getAccount());
                }
            }

            // Example: the packet lists a and b, and the table holds a, b and c. Here c gets valid
            // flag 0 and goes into deletes, while a and b are already in adds.
            List<TeamMemberRecord> tableMembers = TeamTable.queryMembers(tid);
            for (TeamMemberRecord tableMember : tableMembers) {
                if (set.contains(tableMember.getAccount())) {
                    continue;
                }

                tableMember.setValidFlag(0);
                deletes.add(tableMember);
            }

            // Adds and deletes for tid are written together in one call, before either
            // notification.
            TeamTable.saveTeamWithMembers(tid, adds, deletes);

            SyncStatusManager.notifyTeamMembers(adds);

            // Members dropped in a full sync are reported through notifyTeamMemberRecords,
            // separately from the added members.
            SyncStatusManager.notifyTeamMemberRecords(deletes);
        } else {
            List<SyncCommand> syncCommands = quickCommentSyncPacket.getMembers();
            for (SyncCommand sc : syncCommands) {

                TeamMemberRecord quickComment = TeamMemberRecord.fromSyncCommand(sc);
                // Any flag other than 1 counts as a removal. The member is deleted and reported
                // only if a stored record exists, so a removal for an unknown member has no
                // effect.
                if (quickComment.getValidFlag() != 1) {
                    //删除操作
                    TeamMemberRecord old = TeamTable.queryMember(tid, quickComment.getAccount());
                    if (old != null) {
                        TeamTable.deleteMember(tid, quickComment.getAccount());
                        deletes.add(quickComment);
                    }
                    continue;
                }

                // The tid is set on each record here, in the incremental branch only.
                quickComment.setTid(tid);
                adds.add(quickComment);

                if (syncAccounts && AccountCache.needFetchUserInfo(quickComment.getAccount())) {
                    accounts.add(quickComment.getAccount());
                }
            }

            if (adds.size() > 0) {
                TeamCache.saveTeamMembers(adds);
            }

            // In this branch only the removed records go to SyncStatusManager; the added members
            // are saved above.
            SyncStatusManager.notifyTeamMemberRecords(deletes);
        }

        // The per-team sync time is stored after either branch, even when the member list was
        // empty.
        SyncUtils.setTeamMemberSyncTime(tid, quickCommentSyncPacket.getTimetag());

        // The accounts list can only be filled when syncAccounts is true; the check also skips an
        // empty fetch.
        if (syncAccounts && !accounts.isEmpty()) {
            AccountCache.fetchUserInfo(accounts);
        }

        NimLog.logInfo(TAG, StringDecoder.decode("") + quickCommentSyncPacket.isFullSync() + StringDecoder.decode("") + syncAccounts + StringDecoder.decode("") + tid + StringDecoder.decode("") + adds.size() + StringDecoder.decode("") + quickCommentSyncPacket.getTimetag());
    }
}
