// Stand-in for the NetEase IM SDK internals (not served): a super team's record (none is kept by this app).
package com.netease.nimlib.superteam;

public class SuperTeamInfo {
}
