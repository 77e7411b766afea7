// Stand-in for the NetEase video SDK's camera capturer type (not served): the tap-to-focus callback of its focus helper.
package com.netease.vcloud.video.capture;

import android.graphics.Rect;

public interface CameraVideoCapturer {

    /** Told where a tap-to-focus ended (null when it failed). */
    interface AreaFocusCallback {
        void FocusArea(Rect focusRect);
    }
}
