// Stand-in for the NetEase RTC engine's native YUV helpers (not served): the Android YUV_420_888 to I420 copy, in Java.
package com.netease.nrtc.sdk.common;

import java.nio.ByteBuffer;

public final class YuvHelper {
    private YuvHelper() {
    }

    public static void Android420ToI420(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU,
                                        ByteBuffer srcV, int strideV, int pixelStrideUV,
                                        ByteBuffer dstY, ByteBuffer dstU, ByteBuffer dstV, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dstY.put(y * width + x, srcY.get(y * strideY + x));
            }
        }
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                dstU.put(y * cw + x, srcU.get(y * strideU + x * pixelStrideUV));
                dstV.put(y * cw + x, srcV.get(y * strideV + x * pixelStrideUV));
            }
        }
    }
}
