// Stand-in for the NetEase RTC engine (not served): what went to the encoder of one stream (the encoder isn't here: frames handed to it).
package com.netease.nrtc.stats;

public class EncodeStatInfo {
    public int frames;
    public int width;
    public int height;
}
