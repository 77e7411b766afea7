// Stand-in for the NetEase IM SDK internals (not served): asks one batch of super teams changed since their sync time (team id, time).
package com.netease.nimlib.core.request.team;

import android.util.Pair;

import com.netease.nimlib.biz.request.Request;

import java.util.List;

public class TeamIdListRequest extends Request {
    private final List<Pair<String, Long>> teams;

    public TeamIdListRequest(List<Pair<String, Long>> teams) {
        this.teams = teams;
    }

    public List<Pair<String, Long>> getTeams() {
        return teams;
    }
}
