// Stand-in for the NetEase RTC engine's camera capturer type (not served): the camera controls an app calls.
package com.netease.nrtc.sdk.video;

public abstract class CameraVideoCapturer extends IVideoCapturer {

    public abstract int switchCamera();

    public abstract boolean hasMultipleCameras();

    public abstract int setFlash(boolean on);

    public abstract void setZoom(int value);

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    public abstract void setFocusAreas(float x, float y);

    public abstract void setMeteringAreas(float x, float y);

    public abstract Object getCurrentConfig();

    public String getName() {
        return String.valueOf(getType());
    }
}
