// Stand-in for the NetEase RTC engine's Camera2 choice (not served): Camera2 where the platform has it (API 21+).
package com.netease.nrtc.video.format;

import android.os.Build;

public final class Camera2Support {
    private Camera2Support() {
    }

    public static boolean shouldUseCamera2(int width, int height, int frameRate) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
