/*
 * Sends info and debug messages to DebugLogger only after enable() is called. The flag is static,
 * starts false and has no way back to false.
 */
package com.meizu.cloud.pushsdk.internal.util;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

public class Logger2 {
    private static String tag = StringDecoder.decode("");
    private static boolean enabled = false;

    public static void info(String log) {
        if (enabled) {
            DebugLogger.i(tag, log);
        }
    }

    public static void enable() {
        enabled = true;
    }

    public static void debug(String message) {
        if (enabled) {
            DebugLogger.d(tag, message);
        }
    }
}
