// Stand-in for the NetEase IM SDK public API (not served in a usable version): who read a team message and who did not.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class TeamMsgAckInfo implements Serializable {
    private final String teamId;
    private final String msgId;
    private final List<String> ackAccountList;
    private final List<String> unAckAccountList;

    public TeamMsgAckInfo(String teamId, String msgId, List<String> ackAccountList, List<String> unAckAccountList) {
        this.teamId = teamId;
        this.msgId = msgId;
        this.ackAccountList = ackAccountList;
        this.unAckAccountList = unAckAccountList;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<String> getAckAccountList() {
        return ackAccountList;
    }

    public List<String> getUnAckAccountList() {
        return unAckAccountList;
    }
}
