/*
 * Maps decoded device keys, built as in CameraFeatures, to feature tables. Four keys point to the
 * parameter defaults, four to the fallback capabilities and one to the default capabilities. Each
 * group shares one table instance, so changing a table affects every key that points to it.
 */
package com.netease.vcloud.video.capture.camera;

import com.dralefen.StringDecoder;

import java.util.HashMap;

final class CameraModelRegistry extends HashMap {
    CameraModelRegistry() {
        put(StringDecoder.decode(""), CameraFeatures.defaultParams);
        put(StringDecoder.decode(""), CameraFeatures.defaultParams);
        put(StringDecoder.decode(""), CameraFeatures.defaultParams);
        put(StringDecoder.decode(""), CameraFeatures.defaultParams);
        put(StringDecoder.decode(""), CameraFeatures.fallbackCaps);
        put(StringDecoder.decode(""), CameraFeatures.fallbackCaps);
        put(StringDecoder.decode(""), CameraFeatures.fallbackCaps);
        put(StringDecoder.decode(""), CameraFeatures.fallbackCaps);
        put(StringDecoder.decode(""), CameraFeatures.defaultCaps);
    }
}
