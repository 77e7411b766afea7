/*
 * Full feature table with integers under keys 0 to 3, decoded strings under 4 and 5, and booleans
 * under 6 to 9; CameraFeatures.getDefaultValue reads key 0 here as 20.
 */
package com.netease.vcloud.video.capture.camera;

import com.dralefen.StringDecoder;

import java.util.HashMap;

final class CameraParamDefaultsMap extends HashMap {
    CameraParamDefaultsMap() {
        put(0L, 20);
        put(1L, 19);
        put(2L, 19);
        put(3L, 96);
        put(4L, StringDecoder.decode(""));
        put(5L, StringDecoder.decode(""));
        put(9L, false);
        put(6L, true);
        put(7L, true);
        put(8L, true);
    }
}
