// Stand-in for the NetEase IM SDK internals (not served): the team store the sync handlers write through to the first commit's TeamTable, with the account's own member of each team kept in memory.
package com.netease.nimlib.team;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.q.TeamInfo;
import com.netease.nimlib.q.TeamMemberRecord;
import com.netease.nimlib.q.TeamTable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamCache {
    private static final Map<String, TeamMemberRecord> MY_MEMBERS = new ConcurrentHashMap<>();

    public static void saveTeam(TeamInfo team) {
        TeamTable.saveTeam(team);
    }

    public static void setTeamValid(String tid, boolean valid) {
        TeamInfo team = TeamTable.queryTeamRecord(tid);
        if (team != null) {
            team.setValidFlag(valid ? 1 : 0);
            TeamTable.saveTeam(team);
        }
    }

    public static void saveMyMember(TeamMemberRecord member) {
        MY_MEMBERS.put(member.getTid(), member);
    }

    public static void saveTeamMembers(List<TeamMemberRecord> members) {
        TeamTable.saveMembers(members);
        for (TeamMemberRecord member : members) {
            if (member.getTid() != null && member.getAccount() != null && member.getAccount().equals(NimCore.getAccount())) {
                saveMyMember(member);
            }
        }
    }
}
