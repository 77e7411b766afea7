/*
 * Handles tap-to-focus. startFocus turns a screen point into focus and metering rectangles in the
 * camera's -1000..1000 area space, applies them and starts autofocus with an AutoFocusListener.
 * That listener reads this object's camera, tag, focusRect and areaFocusCallback fields, so these
 * fields are shared package state. setCamera must be called before startFocus has any effect, and
 * after reset clears the context, camera and both callbacks, startFocus does nothing.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class CameraFocusController {
    private Context context;
    Camera camera;
    /**
     * Log tag used both here and by AutoFocusListener.
     */
    String tag = StringDecoder.decode("");
    private Camera.AutoFocusCallback autoFocusCallback;
    CameraVideoCapturer.AreaFocusCallback areaFocusCallback;
    /**
     * Screen-pixel square around the last tap, written by calculateFocusArea and reported by
     * AutoFocusListener when focus succeeds.
     */
    Rect focusRect;

    CameraFocusController(Context context) {
        this.context = context;
        this.autoFocusCallback = new AutoFocusListener(this);
    }

    /**
     * Returns the default display's rotation constant (0 to 3), or 0 when the context was cleared
     * by reset.
     */
    private int getDisplayRotation() {
        if (this.context == null) {
            return 0;
        }
        return ((WindowManager) this.context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getRotation();
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void setAreaFocusCallback(CameraVideoCapturer.AreaFocusCallback areaFocusCallback) {
        this.areaFocusCallback = areaFocusCallback;
    }

    void reset() {
        this.context = null;
        this.camera = null;
        this.autoFocusCallback = null;
        this.areaFocusCallback = null;
    }

    /**
     * x and y are screen pixels, and areaSize is the rectangle edge in area units. The focus area
     * uses areaSize, the metering area 1.5 times it, so 200 gives 200 and 300.
     */
    void startFocus(float x, float y, int areaSize) {
        if (this.camera != null && this.autoFocusCallback != null) {
            // Stops any autofocus still running before its areas and mode are replaced.
            this.camera.cancelAutoFocus();
            Rect focusArea = calculateFocusArea(x, y, 1.0f, areaSize);
            Rect meteringArea = calculateFocusArea(x, y, 1.5f, areaSize);
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFocusMode(StringDecoder.decode(""));
            // When the camera reports no focus areas, nothing is applied and autofocus is not
            // started.
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusArea, 1000));
                parameters.setFocusAreas(focusAreas);
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<>();
                    meteringAreas.add(new Camera.Area(meteringArea, 1000));
                    parameters.setMeteringAreas(meteringAreas);
                }
                // A rejected setParameters is only logged, and autofocus still starts with
                // whatever parameters the camera kept.
                try {
                    this.camera.setParameters(parameters);
                } catch (Exception e) {
                    AbstractLog.e(this.tag, StringDecoder.decode(""), e);
                }
                this.camera.autoFocus(this.autoFocusCallback);
            }
        }
    }

    /**
     * Returns null when there is no context. Example at rotation 0 on a 1080x1920 screen: a tap at
     * (540, 960) with areaSize 200 and scale 1 maps to (0, 0), giving a rectangle from (-100,
     * -100) to (100, 100).
     */
    private Rect calculateFocusArea(float x, float y, float scale, int areaSize) {
        float focusX;
        float focusY;
        Context context = this.context;
        if (context == null) {
            return null;
        }
        int scaledSize = Float.valueOf(((float) areaSize) * scale).intValue();
        int displayRotation = getDisplayRotation();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // Uses the unscaled areaSize with integer division, so focusRect ignores scale, and an odd
        // size such as 101 gives a half of 50.
        float halfSize = areaSize / 2;
        this.focusRect = new Rect(Math.round(x - halfSize), Math.round(y - halfSize), Math.round(x + halfSize), Math.round(y + halfSize));
        // Map screen coordinates into the camera's -1000..1000 area space according to the display rotation.
        if (displayRotation != 0) {
            // Rotation 1 negates both axes: a tap at (0, 0) maps to (1000, 1000), and the opposite
            // screen corner maps to (-1000, -1000).
            if (displayRotation == 1) {
                float normalizedX = (-x) / ((float) width);
                focusX = (normalizedX * 2000.0f) + 1000.0f;
                focusY = (((-y) / ((float) height)) * 2000.0f) + 1000.0f;
            } else if (displayRotation != 2) {
                // Rotation 3 negates only x; any value outside 0..3 falls back to the centre (0,
                // 0).
                if (displayRotation != 3) {
                    focusX = 0.0f;
                    focusY = 0.0f;
                } else {
                    float normalizedX = (-x) / ((float) width);
                    focusX = (normalizedX * 2000.0f) + 1000.0f;
                    focusY = ((y / ((float) height)) * 2000.0f) - 1000.0f;
                }
            } else {
                // Rotation 2 uses the same mapping as rotation 0.
                float normalizedX = x / ((float) width);
                focusX = (normalizedX * 2000.0f) - 1000.0f;
                focusY = ((y / ((float) height)) * 2000.0f) - 1000.0f;
            }
        } else {
            float normalizedX = x / ((float) width);
            focusX = (normalizedX * 2000.0f) - 1000.0f;
            focusY = ((y / ((float) height)) * 2000.0f) - 1000.0f;
        }
        int halfScaled = scaledSize / 2;
        // Left is taken from focusY and top from focusX, so the axes are swapped; both are clamped
        // to -1000..1000 before the size is added.
        int left = clamp(((int) focusY) - halfScaled, -1000, 1000);
        int top = clamp(((int) focusX) - halfScaled, -1000, 1000);
        // Right and bottom are clamped separately, so near an edge the rectangle shrinks instead
        // of shifting: left 950 with size 200 gives right 1000, a width of 50.
        float right = ((float) left) + ((float) scaledSize);
        if (right > 1000.0f) {
            right = 1000.0f;
        } else if (right < -1000.0f) {
            right = -1000.0f;
        }
        float bottom = ((float) top) + ((float) scaledSize);
        if (bottom > 1000.0f) {
            bottom = 1000.0f;
        } else if (bottom < -1000.0f) {
            bottom = -1000.0f;
        }
        // All four values are already whole numbers, so rounding through RectF leaves them
        // unchanged.
        RectF rectF = new RectF((float) left, (float) top, right, bottom);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Returns max for values above it, min for values below it, and value otherwise.
     */
    private int clamp(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }
}
