// Stand-in for the NetEase RTC engine (not served): reads device-config files and picks, from a section, the settings
// listed under this device's match keys (general to specific, later ones win), each resolved to its key's type.
package com.netease.nrtc.device.upload;

import com.netease.nrtc.device.cache.CacheContext.Resolver;
import com.netease.nrtc.device.parser.CacheContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadQueue extends CacheContext {
    private final Resolver resolver;
    private volatile List<String> matchKeys = new ArrayList<>();

    public UploadQueue(Resolver resolver) {
        this.resolver = resolver;
    }

    public void setMatchKeys(List<String> keys) {
        matchKeys = new ArrayList<>(keys);
    }

    @Override
    public Map expandSection(Map section) {
        Map<String, Object> result = new HashMap<>();
        for (String matchKey : matchKeys) {
            Object settings = section.get(matchKey);
            if (!(settings instanceof Map)) {
                continue;
            }
            for (Object o : ((Map) settings).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key = String.valueOf(entry.getKey());
                Object value = resolver.resolveValue(key, entry.getValue());
                if (value != null) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }
}
