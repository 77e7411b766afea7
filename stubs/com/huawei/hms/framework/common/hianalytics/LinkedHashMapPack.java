// Stand-in for Huawei HMS analytics (not served): builds the ordered string fields of an analytics record.
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public LinkedHashMapPack put(String key, long value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
