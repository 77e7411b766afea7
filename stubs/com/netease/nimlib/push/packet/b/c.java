// Stand-in for the NetEase IM SDK internals (not served): a packet body of numbered properties (the login request's fields).
package com.netease.nimlib.push.packet.b;

import java.util.Map;
import java.util.TreeMap;

public class c {
    private final Map<Integer, String> properties = new TreeMap<>();

    public void a(int tag, int value) {
        properties.put(tag, String.valueOf(value));
    }

    public void a(int tag, long value) {
        properties.put(tag, String.valueOf(value));
    }

    public void a(int tag, String value) {
        if (value != null) {
            properties.put(tag, value);
        }
    }

    public String get(int tag) {
        return properties.get(tag);
    }

    public Map<Integer, String> getProperties() {
        return properties;
    }
}
