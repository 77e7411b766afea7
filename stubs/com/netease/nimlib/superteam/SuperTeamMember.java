// Stand-in for the NetEase IM SDK internals (not served): a super team member's record (none is kept by this app).
package com.netease.nimlib.superteam;

public class SuperTeamMember implements com.netease.nimlib.sdk.superteam.SuperTeamMember {
    private String teamNick;

    @Override
    public String getTeamNick() {
        return teamNick;
    }
}
