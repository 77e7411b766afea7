// Stand-in for the NetEase IM SDK internals (not served): the team service behind TeamService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.team.TeamService;

public class TeamServiceImpl extends Interceptor implements TeamService {
}
