// Stand-in for the NetEase live player SDK (not served): the player's report log, written to logcat.
package com.netease.neliveplayer.util.log;

import android.util.Log;

public final class ReportLogger {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
