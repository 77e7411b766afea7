// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the keys of the size-limited cache, least recently used first.
package com.sdk.cache2;

import java.util.LinkedHashMap;

public class ExpiryLruTracker<K, V> extends LinkedHashMap<K, V> {
    public ExpiryLruTracker(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor, true);
    }

    public void evict(K key) {
        remove(key);
    }
}
