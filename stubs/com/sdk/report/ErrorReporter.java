// Stand-in for the China Unicom/Telecom one-tap SDK (not served): logs an SDK error.
package com.sdk.report;

import com.sdk.util.LogUtil;

public class ErrorReporter {
    public static void logError(String tag, String reason, String detail, Boolean debug) {
        LogUtil.logError(tag, reason + " " + detail, debug);
    }
}
