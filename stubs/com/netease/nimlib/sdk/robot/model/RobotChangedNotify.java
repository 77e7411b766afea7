// Stand-in for the NetEase IM SDK public API (not served in a usable version): a change of the robot list (no member of it is called here)
package com.netease.nimlib.sdk.robot.model;

public class RobotChangedNotify implements java.io.Serializable {
}
