// Stand-in for the NetEase IM SDK internals (not served): the tag, request code and ids of the SDK's notifications.
package com.netease.nimlib.notification;

import java.util.concurrent.atomic.AtomicInteger;

final class NotificationIds {
    static final NotificationIds ids = new NotificationIds();
    static final NotificationIds INSTANCE = ids;

    private final AtomicInteger next = new AtomicInteger(1);

    String getTag() {
        return "nim_message";
    }

    int getRequestCode() {
        return 0;
    }

    int nextId() {
        return next.incrementAndGet();
    }
}
