package app.sdk.core.common.device.storage.cache;

/**
 * Device values read once per process: the channel value of the manifest and the device name
 * (the Android id) that stands in when no stored one exists.
 */
public final class CacheEntry {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void put(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
