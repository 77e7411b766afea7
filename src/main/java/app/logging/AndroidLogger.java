/*
 * Logger2 implementation that writes each message straight to Android's system log.
 */
package app.logging;

import android.util.Log;

public class AndroidLogger implements Logger2 {
    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
