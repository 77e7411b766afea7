// Stand-in for the NetEase IM SDK internals (not served): super teams (large groups); this app keeps none, so none is found.
package com.netease.nimlib.superteam;

public final class SuperTeamHelper {
    private SuperTeamHelper() {
    }

    public static String getTeamName(String teamId) {
        return null;
    }

    public static SuperTeamMember getTeamMember(String teamId, String account) {
        return null;
    }

    public static SuperTeamMember queryMember(String teamId, String account) {
        return null;
    }
}
