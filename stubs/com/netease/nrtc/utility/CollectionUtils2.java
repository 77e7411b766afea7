// Stand-in for the NetEase RTC engine (not served): collection test.
package com.netease.nrtc.utility;

import java.util.Collection;

public final class CollectionUtils2 {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
