// Stand-in for the NetEase IM SDK internals (not served): a team as stored.
package com.netease.nimlib.q;

import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamInfo implements Team {
    private String id;
    private String name;
    private String creator;
    private int type;
    private int capacity;
    private int validFlag;
    private int memberCount;
    private long timetag;
    private String introduce;
    private String announcement;
    private String config;
    private long configBits;
    private String extension;
    private long createTime;
    private int verifyType;
    private int memberFlag;
    private String extServer;
    private long updateTime;
    private String icon;
    private int teamBeInviteMode;
    private int teamInviteMode;
    private int teamUpdateMode;
    private int teamExtensionUpdateMode;
    private int muteMode;
    /** The current account's own flags in this team. */
    private long memberBits;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public TeamTypeEnum getType() {
        return TeamTypeEnum.typeOfValue(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getConfigBits() {
        return configBits;
    }

    public void setConfigBits(long configBits) {
        this.configBits = configBits;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public VerifyTypeEnum getVerifyType() {
        return VerifyTypeEnum.typeOfValue(verifyType);
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    public String getExtServer() {
        return extServer;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return TeamBeInviteModeEnum.typeOfValue(teamBeInviteMode);
    }

    public void setTeamBeInviteMode(int teamBeInviteMode) {
        this.teamBeInviteMode = teamBeInviteMode;
    }

    public TeamInviteModeEnum getTeamInviteMode() {
        return TeamInviteModeEnum.typeOfValue(teamInviteMode);
    }

    public void setTeamInviteMode(int teamInviteMode) {
        this.teamInviteMode = teamInviteMode;
    }

    public TeamUpdateModeEnum getTeamUpdateMode() {
        return TeamUpdateModeEnum.typeOfValue(teamUpdateMode);
    }

    public void setTeamUpdateMode(int teamUpdateMode) {
        this.teamUpdateMode = teamUpdateMode;
    }

    public TeamExtensionUpdateModeEnum getTeamExtensionUpdateMode() {
        return TeamExtensionUpdateModeEnum.typeOfValue(teamExtensionUpdateMode);
    }

    public void setTeamExtensionUpdateMode(int teamExtensionUpdateMode) {
        this.teamExtensionUpdateMode = teamExtensionUpdateMode;
    }

    public TeamAllMuteModeEnum getMuteMode() {
        return TeamAllMuteModeEnum.typeOfValue(muteMode);
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    public static void setMemberBits(TeamInfo team, long bits) {
        team.memberBits = bits;
    }

    /** A team as the server sends it: numbered properties (1 id, 8 valid flag, 13 member flag; the rest in the table's column order). */
    public static TeamInfo fromSyncCommand(com.netease.nimlib.push.packet.property.SyncCommand sc) {
        TeamInfo t = new TeamInfo();
        t.setId(sc.getString(1));
        t.setName(sc.getString(2));
        t.setCreator(sc.getString(3));
        t.setType(sc.getInt(4));
        t.setCapacity(sc.getInt(5));
        t.setMemberCount(sc.getInt(6));
        t.setTimetag(sc.getLong(7));
        t.setValidFlag(sc.getInt(8));
        t.setIntroduce(sc.getString(9));
        t.setAnnouncement(sc.getString(10));
        t.setConfig(sc.getString(11));
        t.setConfigBits(sc.getLong(12));
        t.setMemberFlag(sc.getInt(13));
        t.setExtension(sc.getString(14));
        t.setCreateTime(sc.getLong(15));
        t.setVerifyType(sc.getInt(16));
        t.setExtServer(sc.getString(17));
        t.setUpdateTime(sc.getLong(18));
        t.setIcon(sc.getString(19));
        t.setTeamBeInviteMode(sc.getInt(20));
        t.setTeamInviteMode(sc.getInt(21));
        t.setTeamUpdateMode(sc.getInt(22));
        t.setTeamExtensionUpdateMode(sc.getInt(23));
        t.setMuteMode(sc.getInt(24));
        return t;
    }
}
