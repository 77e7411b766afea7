// Stand-in for the NetEase RTC engine's capture error kinds (not served): what a camera capturer reports to its switcher.
package com.netease.nrtc.video.camera;

public enum CapturerErrorType {ERROR, FREEZE, NO_CAMERA2, LOW_PERFORMANCE}
