// Stand-in for the NetEase live player SDK (not served): the player's switches and report addresses (NetEase's servers: none known here).
package com.netease.neliveplayer.proxy.config;

public final class NEPlayerConfig {
    public static boolean isUploadLog;
    public static String UPLOAD_LOG_URL;
    public static String HW_WHITELIST_URL;
}
