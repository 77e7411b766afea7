// Stand-in for the NetEase IM SDK internals (not served): asks the members of the teams changed since their sync time (team id to time).
package com.netease.nimlib.core.request.team;

import com.netease.nimlib.biz.request.Request;

import java.util.Map;

public class TeamInfoRequest extends Request {
    private final Map<String, Long> teams;

    public TeamInfoRequest(Map<String, Long> teams) {
        this.teams = teams;
    }

    public Map<String, Long> getTeams() {
        return teams;
    }
}
