// Stand-in for Tencent LiteAV SDK time helper (not built from the served jar): monotonic milliseconds.
package com.tencent.liteav.basic.util;

import android.os.SystemClock;

public class TXCTimeUtil {
    public static long getTimeTick() {
        return SystemClock.elapsedRealtime();
    }
}
