/*
 * Capability table with the keys 4, 5 and 8 (decoded strings and true); CameraModelRegistry shares
 * this one instance across several device keys.
 */
package com.netease.vcloud.video.capture.camera;

import com.dralefen.StringDecoder;

import java.util.HashMap;

final class CameraCapsFallbackMap extends HashMap {
    CameraCapsFallbackMap() {
        put(4L, StringDecoder.decode(""));
        put(5L, StringDecoder.decode(""));
        put(8L, true);
    }
}
