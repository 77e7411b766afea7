// Stand-in for the NetEase RTC engine's render helpers (not served): turns a GL texture transform into an android.graphics.Matrix.
package com.netease.nrtc.video.render;

import android.graphics.Matrix;

public final class RenderCommon {
    private RenderCommon() {
    }

    /** A 4x4 column-major GL matrix acting on (x, y, 0, 1) as a 3x3 matrix. */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0], matrix4x4[4], matrix4x4[12],
                matrix4x4[1], matrix4x4[5], matrix4x4[13],
                matrix4x4[3], matrix4x4[7], matrix4x4[15],
        };
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
