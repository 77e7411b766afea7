// Stand-in for the NetEase RTC engine (not served): when each remote user was first waited for.
package com.netease.nrtc.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TimestampCache {
    private static final TimestampCache INSTANCE = new TimestampCache();

    private final Map<Long, Long> timestamps = new ConcurrentHashMap<>();

    public static TimestampCache getInstance() {
        return INSTANCE;
    }

    public long getTimestamp(long uid) {
        Long t = timestamps.get(uid);
        return t == null ? 0 : t;
    }
}
