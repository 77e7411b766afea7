/*
 * Holds values in an access-ordered LinkedHashMap, keeps a running total of their sizes, and
 * evicts from the least recently used end until the total fits. keyTracker holds an expiry time
 * per key. Callers such as TimedStringCache update map, keyTracker and currentSize themselves
 * while holding this object's lock, then call trimToSize. Sizes are string lengths, so V is
 * expected to be String.
 */
package com.sdk.cache2;

import com.dralefen.StringDecoder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedLruCache<K, V> {
    public ExpiryLruTracker<K, Long> keyTracker;
    /**
     * Sum of value lengths; kept in step by callers adding or subtracting sizeOf around each map
     * change.
     */
    public int currentSize;
    public final LinkedHashMap<K, V> map;
    public int maxSize;


    public SizeLimitedLruCache(int maxSize) {

        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // accessOrder true makes iteration begin at the least recently accessed entry, which
        // trimToSize removes first; get also moves an entry to the end.
        SizeLimitedLruCache.this.maxSize = maxSize;        this.map = new LinkedHashMap<K, V>(0, 0.75F, true);
        SizeLimitedLruCache.this.keyTracker = new ExpiryLruTracker(0, 0.75F);
    }

    // Size of a value is its string length; an empty value triggers a recount of the whole cache.
    public final int sizeOf(K key,V value) {
        // A value of another type throws ClassCastException here.
        String valueString = (String) value;
        int sizeValue = valueString == null ? 0 : valueString.length() ;

        if (sizeValue > 0) {
            return sizeValue;
        }
        // For a null or empty value, currentSize is recomputed from every stored value and 0 is
        // returned. Because the caller then adds or subtracts 0, the recount stands; for stored
        // values "ab" and "xyz" it becomes 5.
        SizeLimitedLruCache.this.currentSize = 0;
        for (Iterator<Map.Entry<K, V>> iterator = SizeLimitedLruCache.this.map.entrySet().iterator(); iterator.hasNext(); SizeLimitedLruCache.this.currentSize += valueString == null ? 0 : valueString.length()) {
            Map.Entry<K, V> mapEntry = iterator.next();
            valueString = (String) mapEntry.getValue();
        }

        return sizeValue;

    }

    /**
     * Takes the lock once per removal and stops when the total is at most targetSize or the map is
     * empty. Example: currentSize 12, target 10, oldest value of length 3: one removal leaves 9.
     */
    public final void trimToSize(final int targetSize) {
        while(true) {
            synchronized(this) {
                if (SizeLimitedLruCache.this.currentSize > targetSize && !SizeLimitedLruCache.this.map.isEmpty()) {
                    final Map.Entry<K, V> entry = SizeLimitedLruCache.this.map.entrySet().iterator().next();
                    K key = entry.getKey();
                    V value = entry.getValue();
                    SizeLimitedLruCache.this.map.remove(key);
                    SizeLimitedLruCache.this.keyTracker.evict(key);
                    SizeLimitedLruCache.this.currentSize -= sizeOf(key, value);

                    continue;
                }

                return;
            }
        }
    }
}
