/*
 * Defines the configuration keys the device layer recognises, and converts raw values for those
 * keys into typed values. Each key is a public static ConfigKey whose ConfigField annotation
 * records the expected value type, an optional element type and an optional list of options. When
 * the class loads, a static block uses reflection to build a map from each key's name to its
 * annotation. The resolver then looks a key name up in that map and passes the raw value and the
 * annotation to ConfigConverter. The map is complete only because every key field is declared
 * above the static block, since Java runs static initializers in the order they appear in the
 * source.
 */
package com.netease.nrtc.device;

import com.dralefen.StringDecoder;
import com.netease.nrtc.device.cache.CacheContext;
import com.netease.nrtc.device.config.ConfigConverter;
import com.netease.nrtc.device.config.ConfigConverter.ConfigField;
import com.netease.nrtc.device.config.ConfigConverter.ValueType;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class ConfigKeys {

    /**
     * The options array is stored in the annotation as given, and it reaches
     * ConfigConverter.convert along with the rest of the annotation whenever this key is resolved.
     */
    @ConfigField(options = {"g711", "ilbc", "opus"})
    public static final ConfigKey audioCodecs = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(options = {"hw_h264", "i420", "openh264"})
    public static final ConfigKey videoCodecsHw = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(options = {"ffmpeg", "hw_h264", "i420", "openh264"})
    public static final ConfigKey videoDecoders = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey echoCancellation = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey noiseSuppression = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey autoGainControl = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey sampleRate = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey channelCount = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.JSON) public static final ConfigKey configJson = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey proxyEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey bitrate = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.JSON) public static final ConfigKey extraJson = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey frameRate = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey width = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey height = new ConfigKey(StringDecoder.decode(""));
    @ConfigField public static final ConfigKey resolutionLimit = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey maxBitrate = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey hwAccelEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.STRING) public static final ConfigKey serverRegion = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.STRING) public static final ConfigKey logLevel = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey port = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey secureEnabled = new ConfigKey(StringDecoder.decode(""));
    /**
     * MA is the only type in this class that also sets elementType, which here gives STRING as the
     * type of the entries inside the value.
     */
    @ConfigField(type = ValueType.MA, elementType = ValueType.STRING) public static final ConfigKey serverList = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey dualStream = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey recordEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey muteOnStart = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey videoEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey audioEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey timeoutMs = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey retryEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey dtxEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey fecEnabled = new ConfigKey(StringDecoder.decode(""));
    /**
     * Both the order of the options and their values are passed on to the converter exactly as
     * they are written here.
     */
    @ConfigField(type = ValueType.INT, options = {"0", "1", "3", "2", "4", "5", "6", "7", "8", "9"})
    public static final ConfigKey rotation = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"0", "1", "2", "3", "4", "5"})
    public static final ConfigKey orientation = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"-2", "-1", "0", "1", "2", "3"})
    public static final ConfigKey degradationMode = new ConfigKey(StringDecoder.decode(""));
    /**
     * These two keys are the only ones created with multiValued set to true; every other key uses
     * the single-argument constructor, which sets it to false.
     */
    @ConfigField(type = ValueType.COLLECTION) public static final ConfigKey iceServers = new ConfigKey(StringDecoder.decode(""), true);
    @ConfigField(type = ValueType.COLLECTION) public static final ConfigKey turnServers = new ConfigKey(StringDecoder.decode(""), true);
    @ConfigField(type = ValueType.INT) public static final ConfigKey sendBuffer = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey recvBuffer = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey jitterMin = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey jitterMax = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey packetLoss = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey playoutDelay = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.FLOAT) public static final ConfigKey volumeScale = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.FLOAT) public static final ConfigKey playbackGain = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.FLOAT) public static final ConfigKey captureGain = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey threadCount = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey poolSize = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey cacheSize = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey queueSize = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey windowSize = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey adaptiveEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey keepaliveInterval = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey heartbeatInterval = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey reconnectLimit = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey retryInterval = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey maxParticipants = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey maxStreams = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey priority = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey qosLevel = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.BOOL) public static final ConfigKey statsEnabled = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"1", "2"})
    public static final ConfigKey scaleMode = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey layoutMode = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey bufferMode = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey profile = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey level = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey codecMode = new ConfigKey(StringDecoder.decode(""));
    @ConfigField(type = ValueType.INT) public static final ConfigKey simulcastMode = new ConfigKey(StringDecoder.decode(""));


    /**
     * Keyed by ConfigKey.name, not by the Java field name. Only the static block below writes to
     * it, so once class initialization finishes it is only read, by valueResolver.
     */
    private final static HashMap<String, ConfigField> annotatedKeys = new HashMap<>();
    // Maps each annotated key's name to its field annotation.
    static {
        // getDeclaredFields also returns annotatedKeys and valueResolver, so the type check below
        // is what limits the loop to key fields.
        Field[] fields = ConfigKeys.class.getDeclaredFields();
        for(Field f : fields) {
            // This compares the declared type exactly, so a field whose declared type is a
            // subclass of ConfigKey would be skipped.
            if(f.getType() == ConfigKey.class) {
                ConfigField configField = f.getAnnotation(ConfigField.class);
                // A ConfigKey field without @ConfigField is never added to the map, and resolving
                // its name then returns null.
                if(configField != null) {
                    try {
                        f.setAccessible(true);
                        // Reading a static field needs no instance, so null is passed. This works
                        // only because every key field is declared above this block and is already
                        // set. A key declared below the block would read as null here, and
                        // value.name would throw. The catch below would then print that exception,
                        // and the key would be left out of the map.
                        ConfigKey value = (ConfigKey) f.get(null);
                        // Two keys that share a name would overwrite each other, and the order of
                        // getDeclaredFields decides which annotation is kept.
                        annotatedKeys.put(value.name, configField);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                }
            }
        }
    }

    /**
     * A name found in the map yields whatever ConfigConverter.convert returns for the value and
     * its annotation. Any other name yields null, so callers cannot tell an unknown key from a
     * conversion that itself returned null.
     */
    public static final CacheContext.Resolver valueResolver = new CacheContext.Resolver() {
        @Override
        public Object resolveValue(String key, Object value) {
            if(annotatedKeys.containsKey(key)) {
                ConfigField configField = annotatedKeys.get(key);
                return ConfigConverter.convert(value, configField);
            }
            return null;
        }
    };

    /**
     * Static shortcut to the same resolver instance that is exposed as valueResolver.
     */
    public static Object resolveValue(String key, Object value) {
        return valueResolver.resolveValue(key, value);
    }


    /**
     * An immutable pair of a key name and a multi-valued flag. Code that reads the key's value
     * decides what the flag means.
     */
    public static class ConfigKey {
        public final String name;
        public final boolean multiValued;

        public ConfigKey(String name) {
            this(name, false);
        }

        public ConfigKey(String name, boolean multiValued) {
            // A null or empty name is rejected here, so every constructed key has a non-empty name
            // that can serve as a map key.
            if(name == null || name.length() == 0) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            this.name = name;
            this.multiValued = multiValued;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) return true;
            // Equality compares only the name, so two keys with the same name but different
            // multiValued flags are equal.
            if(o instanceof ConfigKey) {
                ConfigKey target = (ConfigKey)o;
                return name.equals(target.name);
            }
            return false;
        }

        @Override
        public String toString() {
            // Returns only the name, so a key can be printed or joined into strings as its raw
            // name.
            return name;
        }
    }

}
