// Stand-in for the NetEase IM SDK internals (not served): serial ids of the chat-room requests.
package com.netease.nimlib.chatroom;

import java.util.concurrent.atomic.AtomicInteger;

final class SerialIdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger();

    static int next() {
        return NEXT.incrementAndGet() & 0x7fffffff;
    }
}
