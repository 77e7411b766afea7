// Stand-in for the NetEase IM SDK public API (not served in a usable version): a super team (large group).
package com.netease.nimlib.sdk.superteam;

public interface SuperTeam {
    String getId();

    int getMemberLimit();
}
