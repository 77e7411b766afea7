// Stand-in for the NetEase IM SDK internals (not served): a team member as stored.
package com.netease.nimlib.q;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamMemberRecord implements TeamMember {
    private String tid;
    private String account;
    private int type;
    private String teamNick;
    private long valid;
    private int validFlag;
    private long joinTime;
    private int bits;
    private String extensionJson;
    private int mute;
    private String invitorAccid;

    @Override
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public TeamMemberType getType() {
        return TeamMemberType.typeOfValue(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public long getValid() {
        return valid;
    }

    public void setValid(long valid) {
        this.valid = valid;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getBits() {
        return bits;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    public int getMute() {
        return mute;
    }

    public boolean isMute() {
        return mute == 1;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public String getInvitorAccid() {
        return invitorAccid;
    }

    public void setInvitorAccid(String invitorAccid) {
        this.invitorAccid = invitorAccid;
    }

    /** A member as the server sends it: numbered properties in the member table's column order (5: valid flag). */
    public static TeamMemberRecord fromSyncCommand(com.netease.nimlib.push.packet.property.SyncCommand sc) {
        TeamMemberRecord m = new TeamMemberRecord();
        m.setTid(sc.getString(1));
        m.setAccount(sc.getString(2));
        m.setType(sc.getInt(3));
        m.setTeamNick(sc.getString(4));
        m.setValid(sc.getLong(5));
        m.setValidFlag(sc.getInt(5));
        m.setJoinTime(sc.getLong(6));
        m.setBits(sc.getInt(7));
        m.setExtensionJson(sc.getString(8));
        m.setMute(sc.getInt(9));
        m.setInvitorAccid(sc.getString(10));
        return m;
    }
}
