/*
 * Wraps a SizeLimitedLruCache of strings. putCached stores an expiry time in keyTracker for each
 * key, and getCachedString returns a value only while keyTracker still contains the key; otherwise
 * it removes the stored value and lowers the size total. ttlMillis is static, so each new instance
 * replaces the value getTtl returns for all of them. A static table of flags is looked up by
 * upper-cased name.
 */
package com.sdk.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.sdk.cache2.SizeLimitedLruCache;

import java.util.concurrent.ConcurrentHashMap;

public class TimedStringCache {
    public static long ttlMillis;
    public static final ConcurrentHashMap<String, Boolean> booleanFlags;
    public final SizeLimitedLruCache<String, String> cache;
    public int maxSize;

    static {
        ttlMillis = 60000L;
        booleanFlags = new ConcurrentHashMap(10);
        // Lookups upper-case the name, so keys put into this table must already be upper case to
        // be found.
        booleanFlags.put(StringDecoder.decode(""), Boolean.TRUE);
        new ConcurrentHashMap(10);
    }

    public TimedStringCache(int cacheSize, long ttl) {
        this.maxSize = 102400;
        this.maxSize = cacheSize;
        // Overwrites the shared static TTL for every instance.
        ttlMillis = ttl;
        // cacheSize must be positive, or the SizeLimitedLruCache constructor throws
        // IllegalArgumentException.
        this.cache = new SizeLimitedLruCache<String, String>(cacheSize) {
        };
    }
    public static long getTtl() {
        return ttlMillis;
    }

    @SuppressLint("DefaultLocale")
    public boolean isFlagEnabled(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        // toUpperCase uses the default locale, which is why the lint check is suppressed.
        Boolean flagBoolean = booleanFlags.get(flag.toUpperCase());

        boolean flagBooleanValue = false;
        if (flagBoolean != null) {
            flagBooleanValue = flagBoolean;
        }

        return flagBooleanValue;
    }

    public String getCachedString(String key) {
        String cachedValue = null;
        if (key != null) {
            SizeLimitedLruCache<String, String> lruCache = this.cache;
            synchronized (lruCache) {
                if (!lruCache.keyTracker.containsKey(key)) {
                    // Key is not tracked as valid: drop any stored value for it
                    String removed = lruCache.map.remove(key);
                    lruCache.keyTracker.evict(key);
                    if (removed != null) {
                        // Keeps currentSize in step with the map; removing "abc" lowers it by 3.
                        lruCache.currentSize -= lruCache.sizeOf(key, removed);
                    }
                } else {
                    cachedValue = lruCache.map.get(key);
                }
            }
        }
        return cachedValue;
    }

    /**
     * A null key or value, or a duration below 1 ms, is ignored. Example: now 5000 and duration
     * 60000 give expiresAt 65000.
     */
    public void putCached(String cacheKey, String value, long validityDurationMillis) {
        if (cacheKey != null && value != null && validityDurationMillis >= 1L) {
            SizeLimitedLruCache<String, String> lruCache = this.cache;
            long expiresAt = System.currentTimeMillis() + validityDurationMillis;
            synchronized (lruCache) {
                // The new size is added before the put and the replaced value's size is subtracted
                // after, so replacing "ab" with "abcd" changes the total by +2.
                lruCache.currentSize += lruCache.sizeOf(cacheKey, value);
                String previous = lruCache.map.put(cacheKey, value);
                lruCache.keyTracker.put(cacheKey, Long.valueOf(expiresAt));
                if (previous != null) {
                    lruCache.currentSize -= lruCache.sizeOf(cacheKey, previous);
                }
            }
            // Called outside the lock because trimToSize locks once per removal; the target is the
            // inner cache's maxSize, which is cacheSize.
            lruCache.trimToSize(lruCache.maxSize);
        }
    }
}
