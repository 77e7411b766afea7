/*
 * Holds one named cache as three concurrent maps: addEntries fills defaults or overrides, and
 * values is the live map that getValue and hasValue read. Values stays empty until reload copies
 * defaults in and, when asked, overrides on top. mergeSection flattens a nested map kept under one
 * key into values through the key's owner. Instances sort by their key's order and are equal by
 * key name.
 */
package com.netease.nrtc.cache;

import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;
import com.dralefen.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheBase implements Comparable {
    /**
     * ConcurrentHashMap rejects null keys and values, so a putAll carrying a null throws
     * NullPointerException.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Map<String, Object> defaults = new ConcurrentHashMap<>();
    private final Map<String, Object> overrides = new ConcurrentHashMap<>();
    private final CacheKey key;

    CacheBase(CacheKey key) {
        this.key = key;
        if (this.key == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
    }

    public Object getValue(String key) {
        return StringUtils.isNotEmpty(key) ? this.values.get(key) : null;
    }

    public CacheKey getKey() {
        return this.key;
    }

    public void mergeSection(String nameSpace) {
        if (StringUtils.isNotEmpty(nameSpace)) {
            try {
                // A value under nameSpace that is not a Map, or a null owner, throws here, and the
                // empty catch leaves values unchanged.
                Map section = (Map) this.values.get(nameSpace);
                if (section != null) {
                    Map expanded = this.key.owner.expandSection(section);
                    if (expanded != null) {
                        this.values.putAll(expanded);
                        Trace.i(StringDecoder.decode(""), StringDecoder.decode("") + this.key.name + StringDecoder.decode("") + nameSpace + StringDecoder.decode("") + expanded.size() + StringDecoder.decode(""));
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public int compareTo(Object o) {
        return this.getKey().compareOrder(((CacheBase) o).getKey());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CacheBase && this.key.equals(((CacheBase) o).key);
    }

    public boolean hasValue(String key) {
        return StringUtils.isNotEmpty(key) && this.values.containsKey(key);
    }

    /**
     * Clearing first also drops entries added by mergeSection. With includeOverrides, an override
     * replaces a default of the same key: default a=1 plus override a=2 gives a=2.
     */
    public void reload(boolean includeOverrides) {
        this.values.clear();
        this.values.putAll(this.defaults);
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        builder.append(this.key.name);
        builder.append(StringDecoder.decode(""));
        builder.append(this.values.size());
        builder.append(StringDecoder.decode(""));
        if (includeOverrides) {
            this.values.putAll(this.overrides);
            builder.append(StringDecoder.decode(""));
            builder.append(this.overrides.size());
            builder.append(StringDecoder.decode(""));
        }

        Trace.i(StringDecoder.decode(""), builder.toString());
    }

    /**
     * Null or empty maps are ignored. Repeated calls accumulate, later keys replace earlier ones,
     * and nothing reaches values until reload.
     */
    void addEntries(Map<String, ?> values, boolean override) {
        if (values != null && !values.isEmpty()) {
            if (override) {
                this.overrides.putAll(values);
            } else {
                this.defaults.putAll(values);
            }
        }

    }
}
