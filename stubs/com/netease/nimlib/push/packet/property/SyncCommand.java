// Stand-in for the NetEase IM SDK internals (not served): a packet body of numbered properties (tag to value), read by tag or by position.
package com.netease.nimlib.push.packet.property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncCommand {
    private final Map<Integer, String> values = new LinkedHashMap<>();

    public void put(int tag, String value) {
        if (value != null) {
            values.put(tag, value);
        }
    }

    public void put(int tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    public void put(int tag, long value) {
        values.put(tag, String.valueOf(value));
    }

    public int size() {
        return values.size();
    }

    /** The tag at the position. */
    public int getKey(int index) {
        List<Integer> tags = new ArrayList<>(values.keySet());
        return tags.get(index);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        String v = values.get(tag);
        return v == null ? 0 : Integer.parseInt(v);
    }

    public long getLong(int tag) {
        String v = values.get(tag);
        return v == null ? 0L : Long.parseLong(v);
    }
}
