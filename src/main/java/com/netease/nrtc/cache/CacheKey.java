/*
 * Names a cache, ranks it by an integer order and carries the CacheContext that parses and expands
 * its data. Equality uses only the name, ordering only the order.
 */
package com.netease.nrtc.cache;

import com.netease.nrtc.device.parser.CacheContext;
import com.dralefen.StringDecoder;

public class CacheKey implements Comparable {
    public final String name;
    public final int order;
    public final CacheContext owner;

    public CacheKey(String name, int order, CacheContext owner) {
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            this.name = name;
            this.order = order;
            this.owner = owner;
        }
    }

    public int compareOrder(CacheKey cacheKey) {
        // Negative when this order is lower, so ascending sorts put low orders first: order 2
        // against 5 gives -3.
        return this == cacheKey ? 0 : this.order - cacheKey.order;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareOrder((CacheKey) o);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof CacheKey && this.name.equals(((CacheKey) o).name);
    }
}
