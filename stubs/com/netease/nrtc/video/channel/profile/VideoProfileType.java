// Stand-in for the NetEase RTC engine's video stream profiles (not served): the stream kinds a captured frame is reported for.
package com.netease.nrtc.video.channel.profile;

public enum VideoProfileType {
    Base(0), High(1);

    private final int type;

    VideoProfileType(int type) {
        this.type = type;
    }

    public int videoType() {
        return type;
    }
}
