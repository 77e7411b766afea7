// Stand-in for the NetEase IM SDK public API (not served in a usable version): a member of a super team.
package com.netease.nimlib.sdk.superteam;

public interface SuperTeamMember {
    String getTeamNick();
}
