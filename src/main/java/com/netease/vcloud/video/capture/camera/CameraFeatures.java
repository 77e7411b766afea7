/*
 * Looks up this device's camera feature table in a static registry, using manufacturer and board
 * joined by a decoded separator as the key. hasFeature answers presence checks, and
 * getDefaultValue reads the integer stored under key 0. The tables and the registry are built
 * once, during static initialization.
 */
package com.netease.vcloud.video.capture.camera;

import android.os.Build;

import com.dralefen.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraFeatures {
    private static AtomicBoolean supported = new AtomicBoolean(false);
    private static final String deviceKey = (Build.MANUFACTURER + StringDecoder.decode("") + Build.BOARD);
    static final HashMap defaultCaps = new CameraCapsDefaultsMap();
    static final HashMap fallbackCaps = new CameraCapsFallbackMap();
    static final HashMap defaultParams = new CameraParamDefaultsMap();
    /**
     * Declared after the three tables because CameraModelRegistry's constructor reads them; static
     * fields initialize in textual order, so moving this line above them would store nulls.
     */
    private static HashMap registry = new CameraModelRegistry();

    public static boolean isSupported() {
        return supported.get();
    }

    /**
     * Throws when the device has no table or its table lacks key 0; for a device mapped to
     * CameraParamDefaultsMap this returns 20.
     */
    public static int getDefaultValue() {
        Map map = (Map) registry.get(deviceKey);
        if (map == null || !map.containsKey(0L)) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return ((Integer) map.get(0L)).intValue();
    }

    /**
     * Checks only that the key is present, so a key mapped to false still counts (key 9 in
     * CameraParamDefaultsMap). It returns false while the supported flag is false, and also on any
     * exception.
     */
    public static boolean hasFeature(long key) {
        boolean found = false;
        try {
            if (!isSupported() || !registry.containsKey(deviceKey)) {
                return false;
            }
            Map map = (Map) registry.get(deviceKey);
            if (map != null && map.containsKey(key)) {
                found = true;
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
