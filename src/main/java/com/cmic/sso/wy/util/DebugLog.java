/*
 * Routes messages to android.util.Log only while one static flag is on. The flag starts false, and
 * setEnabled switches it for all four methods at once. Each method puts a StringDecoder prefix in
 * front of the message.
 */
package com.cmic.sso.wy.util;

import android.util.Log;

import com.dralefen.StringDecoder;

public class DebugLog {
    public static boolean enabled;

    static {
        new DebugLog();
        enabled = false;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Unlike the other three methods, this logs under a fixed decoded tag and moves the caller's
     * tag into the message text.
     */
    public static final void debug(String tag, String msg) {
        if(enabled) {
            String strMsg = StringDecoder.decode("") + tag + StringDecoder.decode("") + msg;
            Log.d(StringDecoder.decode(""), strMsg);
        }

    }

    public static final void error(String tag, String msg) {
        if(enabled) {
            Log.e(tag, StringDecoder.decode("") + msg);
        }

    }

    public static final void info(String tag, String msg) {
        if(enabled) {
            Log.i(tag, StringDecoder.decode("") + msg);
        }

    }

    public static final void verbose(String tag, String msg) {
        if(enabled) {
            Log.d(tag, StringDecoder.decode("") + msg);
        }

    }
}
