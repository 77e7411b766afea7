/*
 * Builds per-device configuration values from the android.os.Build fields and hands them to the
 * inherited addEntries. The constructor runs initialize, which calls a series of static helpers
 * that share one map. Each helper writes its own key, mostly by setting a default and then
 * overwriting it when the manufacturer, model, device, board or hardware equals a decoded
 * constant. Two helpers write instead into a separate map, which is stored under the turnServers
 * key. Entries that ConfigKeys.resolveValue rejects are logged and removed before the map is
 * handed on.
 */
package com.netease.nrtc.cache;

import android.os.Build;

import com.dralefen.StringDecoder;
import com.netease.nrtc.config.ExcludeList;
import com.netease.nrtc.device.ConfigKeys;
import com.netease.yunxin.base.trace.Trace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Configuration provider whose values are chosen by the device's
 * manufacturer, model, device name, board and hardware.
 */
public class DeviceQuirks extends CacheBase {

    /**
     * Built once when the class loads by joining manufacturer, a decoded string, board, another
     * decoded string and model in that order. applySignatureOverrides compares the whole string,
     * so all three Build fields must match together.
     */
    private static final String signature = Build.MANUFACTURER + StringDecoder.decode("") + Build.BOARD
            + StringDecoder.decode("") + Build.MODEL;

    /**
     * Calls initialize right after the parent constructor, so the device values are added before
     * the constructor returns and no further setup call is needed.
     */
    public DeviceQuirks(CacheKey cacheKey) {
        super(cacheKey);
        initialize();
    }

    /**
     * Sets the flag to false for one manufacturer and to true for all others,
     * then to true for matching models.
     *
     * @param config Target configuration map
     */
    private static void applyManufacturerFlags(Map<String, Object> config) {
        // Exactly one branch runs, so recordEnabled is always present after this method. The model
        // check below can only raise it to true, so it changes the result only for the one
        // manufacturer set to false here. Example: that manufacturer with a listed model gets
        // false, then true.
        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.recordEnabled.name, false);
        } else {
            config.put(ConfigKeys.recordEnabled.name, true);
        }
        String model = Build.MODEL;
        if (model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.recordEnabled.name, true);
        }
    }

    /**
     * Sets the flag to false for one manufacturer and to true for all others,
     * then to true for matching models.
     *
     * @param config Target configuration map
     */
    private static void applyBrandFlags(Map<String, Object> config) {
        // Same pattern as applyManufacturerFlags but for muteOnStart. A device from the matching
        // manufacturer ends with true only if its model is one of the four case-sensitive matches;
        // with any other model it keeps false.
        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.muteOnStart.name, false);
        } else {
            config.put(ConfigKeys.muteOnStart.name, true);
        }
        String model = Build.MODEL;
        if (model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.muteOnStart.name, true);
        }
    }

    /**
     * Disables dual-stream by default.
     *
     * @param config Target configuration map
     */
    private static void applyDisabledDefault(Map<String, Object> config) {
        config.put(ConfigKeys.dualStream.name, false);
    }

    /**
     * Sets the flag to true for matching models, false otherwise.
     *
     * @param config Target configuration map
     */
    private static void applyAudioFlags(Map<String, Object> config) {
        // The false default is written first so audioEnabled is present on every device. Any one
        // of the five case-sensitive model matches overwrites it with true.
        config.put(ConfigKeys.audioEnabled.name, false);
        String model = Build.MODEL;
        if (model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.audioEnabled.name, true);
        }
    }

    /**
     * Sets a hardware-dependent value: 4 by default, 32 on matching hardware.
     *
     * @param config Target configuration map
     */
    private static void applyHardwareFlags(Map<String, Object> config) {
        config.put(ConfigKeys.timeoutMs.name, 4);

        // The manufacturer is compared ignoring case, but the two hardware prefixes are
        // case-sensitive startsWith checks. The manufacturer test and at least one prefix must
        // both hold for 32 to replace the default 4.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && (Build.HARDWARE.startsWith(StringDecoder.decode(""))
                || Build.HARDWARE.startsWith(StringDecoder.decode("")))
        ) {
            config.put(ConfigKeys.timeoutMs.name, 32);
        }
    }

    /**
     * Sets the flag to true for matching models, false otherwise.
     *
     * @param config Target configuration map
     */
    private static void applyModelExclusions(Map<String, Object> config) {
        // Only two exact, case-sensitive model matches switch fecEnabled to true; every other
        // device keeps the false default.
        config.put(ConfigKeys.fecEnabled.name, false);
        String model = Build.MODEL;
        if (model.equals(StringDecoder.decode(""))
                || model.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.fecEnabled.name, true);
        }
    }

    /**
     * Disables video by default.
     *
     * @param config Target configuration map
     */
    private static void applyOptOutDefault(Map<String, Object> config) {
        config.put(ConfigKeys.videoEnabled.name, false);
    }

    /**
     * Sets an include list for a matching model or device signature.
     *
     * @param config Target configuration map
     */
    private static void applySignatureOverrides(Map<String, Object> config) {
        // The two checks are independent and both may run. If both match, the second put replaces
        // the first list, because the map keeps one value per key. When neither matches, no
        // serverList entry is added at all.
        if (Build.MODEL.equals(StringDecoder.decode(""))) {
            // Because excludes is passed as null, ExcludeList.create substitutes an empty String
            // array, so the list has one include and no excludes.
            config.put(ConfigKeys.serverList.name, ExcludeList.create(new String[]{
                    StringDecoder.decode("")}, null, String.class));
        }
        if (signature.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.serverList.name, ExcludeList.create(new String[]{
                    StringDecoder.decode("")}, null, String.class));
        }

    }

    /**
     * Sets the value 2 for matching devices.
     *
     * @param config Target configuration map
     */
    private static void applyChannelCount(Map<String, Object> config) {
        // Each match writes 2 and returns at once, so later checks are skipped. When nothing
        // matches, degradationMode is never written. The checks mix equalsIgnoreCase with
        // case-sensitive equals.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            }
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            }
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))) {
            if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            } else if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
                config.put(ConfigKeys.degradationMode.name, 2);
                return;
            }
        }

        // Here the manufacturer is compared ignoring case, but the model must match exactly,
        // including case.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
            return;
        }

        // This check and the next two test only the model, so they match whatever the manufacturer
        // is.
        if (Build.MODEL.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
            return;
        }

        if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
            return;
        }

        if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))
                || Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))
                || Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.degradationMode.name, 2);
        }
    }

    /**
     * Sets the flag to true for matching devices, false otherwise.
     *
     * @param config Target configuration map
     */
    private static void applyDeviceFlags(Map<String, Object> config) {
        // The false default is written first so dtxEnabled is always present. Every branch of the
        // else-if chain writes the same true, so which branch matches first does not change the
        // result.
        config.put(ConfigKeys.dtxEnabled.name, false);
        if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);

        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.DEVICE.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.dtxEnabled.name, true);
        } else if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode("")) && Build.MODEL != null
                && (Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.contains(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
                || Build.MODEL.equals(StringDecoder.decode(""))
        )
        ) {
            // This branch is reached only when no earlier branch matched. It also needs the
            // manufacturer to match and the model to either contain one of four substrings or
            // equal one of eight exact names.
            config.put(ConfigKeys.dtxEnabled.name, true);
        }
    }

    /**
     * Sets the value 0 for matching devices.
     *
     * @param config Target configuration map
     */
    private static void applyModelFlags(Map<String, Object> config) {
        // The first match returns, so the second check runs only for other models. When neither
        // matches, rotation is left out of the map rather than set to a default.
        if (Build.MODEL.equals(StringDecoder.decode(""))) {
            config.put(ConfigKeys.rotation.name, 0);
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(""))
                && Build.MODEL.equalsIgnoreCase(StringDecoder.decode(""))) {
            config.put(ConfigKeys.rotation.name, 0);
        }

    }

    /**
     * Initializes device-specific configurations and drops entries
     * that do not resolve to a valid value.
     */
    public void initialize() {
        // The 16 is only an initial capacity and the map grows as needed. The helpers below each
        // write a different key, so their call order does not change the result.
        Map<String, Object> values = new HashMap<>(16);
        applyManufacturerFlags(values);
        applyBrandFlags(values);
        applyDisabledDefault(values);
        applyAudioFlags(values);
        applyHardwareFlags(values);
        applyModelExclusions(values);
        applyOptOutDefault(values);
        applySignatureOverrides(values);
        applyDeviceFlags(values);

        // degradationMode and rotation go into this separate map, not into values. It is stored
        // under turnServers even when both helpers wrote nothing and it is empty.
        Map<String, Object> turnserver = new HashMap<>();
        applyChannelCount(turnserver);
        applyModelFlags(turnserver);

        values.put(ConfigKeys.turnServers.name, turnserver);

        // Entries are removed through the iterator, because removing from values directly while
        // iterating its entry set would throw ConcurrentModificationException. Each key is checked
        // together with its value by ConfigKeys.resolveValue. A null result logs a warning naming
        // the key and drops the entry; the nested turnServers map is checked as one entry.
        Iterator<Map.Entry<String, Object>> iterator = values.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (ConfigKeys.resolveValue(entry.getKey(), entry.getValue()) == null) {
                Trace.w(StringDecoder.decode(""), StringDecoder.decode("") + entry.getKey());
                iterator.remove();
            }
        }
        // Only the entries that survived the check reach addEntries, which is called with false.
        addEntries(values, false);
    }
}
