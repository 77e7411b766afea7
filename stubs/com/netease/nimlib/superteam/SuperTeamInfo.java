// Stand-in for the NetEase IM SDK internals (not served): a super team's record (none is kept by this app).
package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

public class SuperTeamInfo implements SuperTeam {
    private String id;
    private int memberLimit;
    private long updateTime;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getMemberLimit() {
        return memberLimit;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
