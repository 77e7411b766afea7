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

    /** The account's super teams: none. */
    public static java.util.List<com.netease.nimlib.sdk.superteam.SuperTeam> queryCurrentTeams() {
        return new java.util.ArrayList<>();
    }

    /** Drops the super teams of the ids: none is kept. */
    public static void deleteTeamIds(java.util.List<String> teamIds) {
    }

    public static SuperTeamMember queryMember(String teamId, String account) {
        return null;
    }
}
