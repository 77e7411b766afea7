// Stand-in for the Meizu push SDK (not served): a 2 KiB piece of a Buffer, linked in a ring.
package com.meizu.cloud.pushsdk.internal.stream;

final class Segment {
    static final int SIZE = 2048;
    final byte[] data = new byte[SIZE];
    int pos;
    int limit;
    Segment next;
    Segment prev;

    /** Takes this segment out of its ring; returns the next one, or null if it was the only one. */
    Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
