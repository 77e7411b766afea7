// Stand-in for the NetEase IM SDK public API (not served in a usable version): collection test.
package com.netease.nimlib.sdk.util;

import java.util.Collection;

public final class NIMUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
