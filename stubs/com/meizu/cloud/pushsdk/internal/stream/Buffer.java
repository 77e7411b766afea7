// Stand-in for the Meizu push SDK (not served): bytes held in a ring of segments.
package com.meizu.cloud.pushsdk.internal.stream;

public final class Buffer {
    Segment head;
    long size;

    /** The tail segment with room for at least minimumCapacity bytes, added if needed. */
    Segment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > Segment.SIZE) throw new IllegalArgumentException();
        if (head == null) {
            head = WeekdayAdapter.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(WeekdayAdapter.take());
        }
        return tail;
    }
}
