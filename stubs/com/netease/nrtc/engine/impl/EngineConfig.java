// Stand-in for the NetEase RTC engine (not served): the engine's session settings, read by its reports.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class EngineConfig {
    public static String channelId;
    public static long userId;
    public static String appId;
    public static int clientType;
    public static String channelCode;
    public static String clientTag;
    public static Context context;
    public static Context appContext;
    public static boolean dumpEnabled;
}
