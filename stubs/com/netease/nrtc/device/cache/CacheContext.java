// Stand-in for the NetEase RTC engine (not served): how a config key's raw value is resolved to its type.
package com.netease.nrtc.device.cache;

public final class CacheContext {
    public interface Resolver {
        Object resolveValue(String key, Object value);
    }
}
