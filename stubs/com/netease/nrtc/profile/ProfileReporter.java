// Stand-in for the NetEase RTC engine's profiler (not served): keeps the last count and value of each reported item.
package com.netease.nrtc.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileReporter {
    private static final ProfileReporter INSTANCE = new ProfileReporter();
    private final Map<String, Long> counts = new ConcurrentHashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private ProfileReporter() {
    }

    public static ProfileReporter getInstance() {
        return INSTANCE;
    }

    public void reportCount(String module, String name, String tag, int level) {
        counts.merge(module + '/' + name + '/' + tag, 1L, Long::sum);
    }

    public void reportValue(String module, String name, String tag, String value, int level) {
        values.put(module + '/' + name + '/' + tag, value);
    }

    public void report(String module, String name, String tag, String value, int level) {
        reportValue(module, name, tag, value, level);
        reportCount(module, name, tag, level);
    }
}
