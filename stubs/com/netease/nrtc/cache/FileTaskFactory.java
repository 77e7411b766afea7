// Stand-in for the NetEase RTC engine (not served): makes the config providers of a local config file and of a downloaded, cached one.
package com.netease.nrtc.cache;

public final class FileTaskFactory {

    public static CacheBase create(String path, CacheKey key) {
        return new FileCache(path, key);
    }

    public static CacheBase createCached(String url, String cacheDir, long maxAgeMillis, CacheKey key) {
        return new RemoteConfigCache(url, cacheDir, maxAgeMillis, key);
    }
}
