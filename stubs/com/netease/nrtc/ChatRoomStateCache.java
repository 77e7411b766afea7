// Stand-in for the NetEase RTC engine (not served): its event hub; report events and engine events wait here in order (the report server is hidden and nothing listens).
package com.netease.nrtc;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import java.util.ArrayList;
import java.util.List;

public final class ChatRoomStateCache {
    private static final int MAX_PENDING = 100;
    private static final List<Object> pending = new ArrayList<>();

    public static void trackEvent(AbsEvent event) {
        add(event);
    }

    public static void post(Object event) {
        add(event);
    }

    /** The events tracked or posted since the last call, oldest first. */
    public static synchronized List<Object> drain() {
        List<Object> events = new ArrayList<>(pending);
        pending.clear();
        return events;
    }

    private static synchronized void add(Object event) {
        if (pending.size() == MAX_PENDING) {
            pending.remove(0);
        }
        pending.add(event);
    }
}
