// Stand-in for the NetEase RTC engine (not served): the RTC engine's version.
package com.netease.nrtc.engine.rawapi;

public abstract class IRtcEngine {
    private static final int VERSION_CODE = 1;

    public static int versionCode() {
        return VERSION_CODE;
    }

    public static String versionName() {
        return String.valueOf(VERSION_CODE);
    }
}
