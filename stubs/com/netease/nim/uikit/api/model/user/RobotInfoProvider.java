// Stand-in for the NetEase IM UIKit (not served): robot accounts (the app has none)
package com.netease.nim.uikit.api.model.user;

public class RobotInfoProvider {
    public Object getRobotByAccount(String account) {
        return null;
    }
}
