/*
 * Turns a touch point on the display into a focus or metering rectangle in Camera2 sensor
 * coordinates. The constructor reads the display size and the camera's lens facing, sensor
 * orientation and active array, and builds one matrix from display space to the active array.
 * createFocusArea makes a square around the point, clipped to the display. mapRect sends such a
 * rectangle through that matrix and rounds it to integers.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

import com.dralefen.StringDecoder;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.yunxin.base.trace.Trace;

public class FocusMeteringHelper {

    private Rect displayRect;
    private RectF sensorRect;
    private Matrix transform;
    private int areaSize = 200;

    public FocusMeteringHelper(CameraCharacteristics characteristics, Context context) {
        // With a null context every field but areaSize stays null, so only setAreaSize and clamp
        // are usable on such an instance.
        if (context == null) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        displayRect = VideoUtils.getDisplaySize(context);
        RectF displ = toRectF(displayRect);
        // An empty display size is only logged, and construction goes on with it.
        if (isEmpty(displ)) {
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // Only a known front lens is mirrored; a missing value counts as not mirrored.
        boolean mirrorH = lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_FRONT;
        Integer sensorOri = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing sensor orientation is taken as 90 degrees.
        int orientation = sensorOri == null ? 90 : sensorOri;
        Rect sensorScale = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Must be set before createTransform, which maps onto this rectangle.
        sensorRect = new RectF(sensorScale);
        transform = createTransform(mirrorH, orientation, displ);
    }

    private Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
        return rect;
    }

    private boolean isEmpty(RectF rectF) {
        return rectF.width() == 0 || rectF.height() == 0;
    }

    public Rect mapRect(RectF rect) {
        RectF result = new RectF();
        transform.mapRect(result, rect);
        return toRect(result);
    }

    public RectF createFocusArea(float x, float y) {
        // Half the size uses integer division, and the left and top bounds stop half a square
        // before the far edge, so the square shrinks near edges: with size 200 on a 1080-wide
        // display, x = 1070 gives left 970 and right 1080, a width of 110.
        float left = clamp(x - areaSize / 2, displayRect.left, displayRect.right - areaSize / 2);
        float top = clamp(y - areaSize / 2, displayRect.top, displayRect.bottom - areaSize / 2);
        float right = clamp(x + areaSize / 2, displayRect.left, displayRect.right);
        float bottom = clamp(y + areaSize / 2, displayRect.top, displayRect.bottom);
        return new RectF(left, top, right, bottom);
    }

    public void setAreaSize(int areaSize) {
        this.areaSize = areaSize;
    }

    /**
     * 生成变换矩阵
     */
    private Matrix createTransform(boolean mirrorH, int orientation, RectF sensorSize) {
        // Mirrors horizontally for a front lens, then rotates by the negative sensor orientation
        // about the origin.
        Matrix tempMatrix = new Matrix();
        tempMatrix.setScale(mirrorH ? -1 : 1, 1);
        tempMatrix.postRotate(-orientation);
        // mapRect overwrites the passed display rectangle with the bounds of its rotated copy: a
        // 1080x1920 display at orientation 90 becomes (0, -1080, 1920, 0).
        tempMatrix.mapRect(sensorSize);
        Matrix sensor2ScreenScale = new Matrix();
        // FILL scales each axis on its own so the rotated display bounds cover the whole active
        // array.
        boolean result = sensor2ScreenScale.setRectToRect(sensorSize, sensorRect, Matrix.ScaleToFit.FILL);
        if (!result) Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
        // setConcat(scale, temp) applies the mirror and rotation first, then the scale.
        tempMatrix.setConcat(sensor2ScreenScale, tempMatrix);
        return tempMatrix;
    }

    private RectF toRectF(Rect rect) {
        return new RectF(rect);
    }

    /**
     * 限制一个浮点数的取值范围
     */
    public float clamp(float x, float min, float max) {
        // Max is checked first, so when min is above max the result is max.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
