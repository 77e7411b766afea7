// Stand-in for the Meizu push SDK (not served): pool of free Buffer segments for reuse.
package com.meizu.cloud.pushsdk.internal.stream;

final class WeekdayAdapter {
    private static final int MAX = 32;
    private static Segment free;
    private static int count;

    private WeekdayAdapter() {
    }

    static synchronized Segment take() {
        if (free == null) {
            return new Segment();
        }
        Segment segment = free;
        free = segment.next;
        segment.next = null;
        count--;
        return segment;
    }

    static synchronized void recycle(Segment segment) {
        if (count >= MAX) {
            return;
        }
        segment.pos = 0;
        segment.limit = 0;
        segment.next = free;
        free = segment;
        count++;
    }
}
