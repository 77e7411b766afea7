// Stand-in for the NetEase RTC engine's capturer base (not served): the listener types its camera helpers report to.
package com.netease.nrtc.video.capture;

import android.graphics.Rect;

public abstract class VideoCapturerBase {

    /** Told where a tap-to-focus ended (null when it failed). */
    public interface FocusListener {
        void onFocusResult(Rect focusRect);
    }

    /** Camera events of a capturer. */
    public interface CaptureEventListener {
        void onCameraFreezed(String msg);

        void onCameraDisconnected(String err);

        void onCameraError(String err);

        void onCameraClosed();

        void onFirstFrameAvailable();
    }
}
