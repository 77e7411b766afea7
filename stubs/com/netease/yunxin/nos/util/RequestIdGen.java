// Stand-in for the NetEase NOS upload SDK (not served): numbers upload requests; whether the alternate (net-detect) links are used.
package com.netease.yunxin.nos.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestIdGen {
    public static boolean useAlternateLinks;

    private static final AtomicInteger NEXT = new AtomicInteger();

    public static int generate() {
        return NEXT.incrementAndGet();
    }
}
