// Stand-in for the NetEase IM SDK internals (not served): the robot service behind RobotService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.robot.RobotService;

public class RobotServiceImpl extends Interceptor implements RobotService {
}
