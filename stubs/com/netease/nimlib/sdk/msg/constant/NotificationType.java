// Stand-in for the NetEase IM SDK public API (not served in a usable version): kind of team notification (values numbered locally).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined,
    InviteMember,
    KickMember,
    LeaveTeam,
    UpdateTeam,
    DismissTeam,
    PassTeamApply,
    TransferOwner,
    AddTeamManager,
    RemoveTeamManager,
    AcceptInvite,
    MuteTeamMember,
    SUPER_TEAM_INVITE,
    SUPER_TEAM_KICK,
    SUPER_TEAM_LEAVE,
    SUPER_TEAM_UPDATE_T_INFO,
    SUPER_TEAM_DISMISS,
    SUPER_TEAM_APPLY_PASS,
    SUPER_TEAM_CHANGE_OWNER,
    SUPER_TEAM_ADD_MANAGER,
    SUPER_TEAM_REMOVE_MANAGER,
    SUPER_TEAM_MUTE_TLIST,
    SUPER_TEAM_INVITE_ACCEPT;

    public int getValue() {
        return ordinal();
    }

    public static NotificationType typeOfValue(String value) {
        try {
            int v = Integer.parseInt(value);
            return v > 0 && v < values().length ? values()[v] : undefined;
        } catch (NumberFormatException e) {
            return undefined;
        }
    }
}
