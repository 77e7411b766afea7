// Stand-in for the NetEase RTC engine (not served): display size and rotation, frame crop and scale sizes.
package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class VideoUtils {
    public static Rect getDisplaySize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return new Rect(0, 0, size.x, size.y);
    }

    /** The display rotation in degrees. */
    public static int getDisplayRotation(Context context) {
        switch (display(context).getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
