// Stand-in for the NetEase RTC engine's public API (not served): a frame's bytes handed to the app's byte filter, with the mirrored copy it may fill.
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}
