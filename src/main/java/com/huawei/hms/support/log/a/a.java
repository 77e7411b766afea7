/*
 * Logs each message to logcat under a prefixed tag, then forwards the message and init calls to a
 * delegate logger when one is set.
 */
package com.huawei.hms.support.log.a;

import android.content.Context;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.b;

/**
 * logger that prints and forwards to a delegate
 */
public class a implements b {
    /**
     * delegate
     */
    private b a;
    
    /**
     * print log info
     */
    @Override
    public void a(String logType, int level, String tag, String message) {
        // level goes to Log.println as the priority, so it must be one of Log's priority
        // constants.
        Log.println(level, StringDecoder.decode("") + tag, message);
        // The message is printed even without a delegate, which receives the unprefixed tag.
        if (a != null) {
            a.a(logType, level, tag, message);
        }
    }
    
    @Override
    public void a(Context context, String tag) {
        if (a != null) {
            a.a(context, tag);
        }
    }
}
