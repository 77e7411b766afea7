// Stand-in for the NetEase RTC engine (not served): the channel id the engine logs for a channel code.
package com.netease.nrtc.engine.rawapi;

public final class NotificationPresenter {

    public static String channelId(String channelCode) {
        return String.valueOf(channelCode);
    }
}
