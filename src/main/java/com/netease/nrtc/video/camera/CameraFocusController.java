/*
 * Handles touch-to-focus and touch-metering for a legacy android.hardware.Camera. focusAt maps a
 * screen point through computeFocusRect into the camera's -1000..1000 area space. It then sets
 * either a focus area, followed by autoFocus, or a metering area. When focus completes,
 * onAutoFocus reports the screen-space rectangle that computeFocusRect last stored, then resets
 * the focus mode. setCamera must be called before focusAt has any effect, and release clears every
 * reference so later calls return early.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.netease.nrtc.video.capture.VideoCapturerBase;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.List;

public class CameraFocusController {

    private Context context;
    private Camera camera;
    private Camera.AutoFocusCallback autoFocusCallback;
    private VideoCapturerBase.FocusListener listener;

    private String tag = StringDecoder.decode("");

    CameraFocusController(Context context) {
        this.context = context;
        // The lambda routes the platform callback to onAutoFocus with the camera instance the
        // platform passes.
        autoFocusCallback = (success, camera) -> onAutoFocus(success, camera);
    }

    /**
     * Screen-pixel rectangle around the last touch point, overwritten on each computeFocusRect
     * call.
     */
    private Rect focusRect;

    /**
     * Listeners receive the stored screen rectangle on success and null on failure. The camera
     * then cancels focus and clears the callback before the supported focus mode is applied. Any
     * failure in these camera calls is only logged.
     */
    private void onAutoFocus(boolean success, Camera camera) {
        Trace.i(tag, StringDecoder.decode("") + success + StringDecoder.decode("") + focusRect);

        if (listener != null) {
            listener.onFocusResult(success ? focusRect : null);
        }

        try {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
            Camera.Parameters newParams = camera.getParameters();
            List<String> focusModes = newParams.getSupportedFocusModes();
            if ((focusModes != null) && (focusModes.contains(StringDecoder.decode("")))) {
                newParams.setFocusMode(StringDecoder.decode(""));
                Trace.i(tag, StringDecoder.decode(""));
            }
            this.camera.setParameters(newParams);
        } catch (Exception e) {
            Trace.e(tag, StringDecoder.decode("") + e.getMessage());
        }
    }


    /**
     * Returns a Surface.ROTATION_* constant, or 0 (ROTATION_0) when there is no context.
     */
    private int getDisplayRotation() {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        return windowManager.getDefaultDisplay().getRotation();
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void release() {
        this.context = null;
        this.camera = null;
        this.autoFocusCallback = null;
        this.listener = null;
    }

    /**
     * isMeasurement chooses between metering only and focus only. For focus, a device with no
     * focus-area support returns before any parameters are applied. For metering, no autoFocus is
     * started.
     */
    void focusAt(float x, float y, int focusRectSize, boolean isMeasurement) {
        if (camera == null || autoFocusCallback == null) {
            return;
        }
        try {
            Rect meteringRect = computeFocusRect(x, y, 1.0f, focusRectSize);
            Camera.Parameters params = camera.getParameters();

            if (!isMeasurement) {
                camera.cancelAutoFocus();
                Rect focusRect = computeFocusRect(x, y, 1.0f, focusRectSize);
                //设置聚焦模式
                params.setFocusMode(StringDecoder.decode(""));
                //设置聚焦区域
                if (params.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    // Camera.Area weights run from 1 to 1000, so each area gets the maximum
                    // weight.
                    focusAreas.add(new Camera.Area(focusRect, 1000));
                    params.setFocusAreas(focusAreas);
                } else {
                    return;
                }
            }

            if (params.getMaxNumMeteringAreas() > 0 && isMeasurement) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                //设置测光区域
                params.setMeteringAreas(meteringAreas);
            }

            try {
                // A rejected parameter set is logged, and autoFocus is still triggered below.
                camera.setParameters(params);
            } catch (Exception e) {
                Trace.e(tag, StringDecoder.decode("") + e.getMessage());
            }
            //设置完参数后调用聚焦
            if (!isMeasurement) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            Trace.w(tag, StringDecoder.decode("") + e.getMessage());
        }
    }


    /**
     * Converts a screen point to a camera area, scaled from the display size to -1000..1000 per
     * axis, with the sign set by display rotation. For example, at ROTATION_0 on a 1080x1920
     * display, a touch at (540,480) with size 200 gives realX 0 and realY -500. That yields the
     * area (-600,-100,-400,100) and stores the screen rectangle (440,380,640,580).
     */
    private Rect computeFocusRect(float x, float y, float coefficient, int focusRectSize) {
        if (context == null) return null;
        int actualAreaSize = Float.valueOf(focusRectSize * coefficient).intValue();
        int displayRotation = getDisplayRotation();
        Rect rect = null;
        int realX = 0, realY = 0;
        int viewWidth;
        int viewHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        viewWidth = windowManager.getDefaultDisplay().getWidth();
        viewHeight = windowManager.getDefaultDisplay().getHeight();
        //提示框中心点
        int offset = focusRectSize / 2;
        focusRect = new Rect(Math.round(x - offset), Math.round(y - offset),
                Math.round(x + offset), Math.round(y + offset));


        //camera组件Rect类似正向的二阶象限坐标系，界面的Rect则相反，所以Y，y也要颠倒
        switch (displayRotation) {
            case Surface.ROTATION_0:
                realX = (int) (x / viewWidth * 2000 - 1000);
                realY = (int) (y / viewHeight * 2000 - 1000);
                break;
            case Surface.ROTATION_90:
                realX = (int) (-x / viewWidth * 2000 + 1000);
                realY = (int) (-y / viewHeight * 2000 + 1000);
                break;
            case Surface.ROTATION_180:
                realX = (int) (x / viewWidth * 2000 - 1000);
                realY = (int) (y / viewHeight * 2000 - 1000);
                break;
            case Surface.ROTATION_270:
                realX = (int) (-x / viewWidth * 2000 + 1000);
                realY = (int) (y / viewHeight * 2000 - 1000);
                break;
        }

        int halfArea = actualAreaSize / 2;
        // Axes are crossed: the screen Y position sets the area's left edge and the screen X
        // position sets its top edge.
        int left = clamp(realY - halfArea, -1000, 1000);
        int top = clamp(realX - halfArea, -1000, 1000);

        // The far edges are clamped separately, so an area near a border shrinks instead of
        // shifting. For example, left 950 with size 200 gives right 1000.
        float right = left + actualAreaSize;
        if (right > 1000) {
            right = 1000;
        } else if (right < -1000) {
            right = -1000;
        }

        float bottom = top + actualAreaSize;
        if (bottom > 1000) {
            bottom = 1000;
        } else if (bottom < -1000) {
            bottom = -1000;
        }

        RectF meteringRectF = new RectF(left, top, right, bottom);
        rect = new Rect(Math.round(meteringRectF.left), Math.round(meteringRectF.top),
                Math.round(meteringRectF.right), Math.round(meteringRectF.bottom));
        return rect;
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
