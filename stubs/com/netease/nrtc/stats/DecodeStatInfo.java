// Stand-in for the NetEase RTC engine (not served): what a remote stream's decoder got (the decoder isn't here: packets handed to it).
package com.netease.nrtc.stats;

public class DecodeStatInfo {
    public int frames;
    public int keyFrames;
    public long bytes;
}
