// Stand-in for the NetEase RTC engine (not served): display size and rotation, frame crop and scale sizes, frame byte sizes.
package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.yunxin.base.utils.Size;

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

    /** The centred crop of a frame for a crop mode: 0 none, 1 16:9, 2 4:3, 3 1:1 (long side along the frame's); even sizes. */
    public static Size cropSize(int width, int height, int cropMode) {
        int longRatio;
        int shortRatio;
        switch (cropMode) {
            case 1:
                longRatio = 16;
                shortRatio = 9;
                break;
            case 2:
                longRatio = 4;
                shortRatio = 3;
                break;
            case 3:
                longRatio = 1;
                shortRatio = 1;
                break;
            default:
                return new Size(width & ~1, height & ~1);
        }
        int ratioW = width >= height ? longRatio : shortRatio;
        int ratioH = width >= height ? shortRatio : longRatio;
        int cropW = width;
        int cropH = width * ratioH / ratioW;
        if (cropH > height) {
            cropH = height;
            cropW = height * ratioW / ratioH;
        }
        return new Size(cropW & ~1, cropH & ~1);
    }

    /** The crop scaled down to fit the target (turned to the crop's orientation), aspect kept, never up; even sizes. */
    public static Size scaleSizeWithAlignment(int cropWidth, int cropHeight, int targetWidth, int targetHeight) {
        int boxW = (cropWidth >= cropHeight) == (targetWidth >= targetHeight) ? targetWidth : targetHeight;
        int boxH = boxW == targetWidth ? targetHeight : targetWidth;
        double scale = Math.min(1.0, Math.min((double) boxW / cropWidth, (double) boxH / cropHeight));
        int w = Math.max(2, (int) (cropWidth * scale) & ~1);
        int h = Math.max(2, (int) (cropHeight * scale) & ~1);
        return new Size(w, h);
    }

    /** The bytes a frame of the format takes: 4:2:0 YUV formats 12 bits a pixel, the rest 4 bytes. */
    public static int calcBufferSize(int format, int width, int height) {
        if (format == ImageFormat.NV21 || format == ImageFormat.YV12 || format == ImageFormat.YUV_420_888) {
            return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
        }
        return width * height * 4;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
