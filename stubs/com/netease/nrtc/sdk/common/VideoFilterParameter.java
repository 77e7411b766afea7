// Stand-in for the NetEase RTC engine's public API (not served): how a frame handed to the app's texture filter is turned.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
    public int displayRotation;
    public int frameRotation;
    public boolean isExternalMirror;
    public boolean isInternalMirrored;
}
