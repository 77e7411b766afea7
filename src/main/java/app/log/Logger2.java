/*
 * Filters messages by an enabled flag and a minimum level, then passes them to android.util.Log
 * under a tag from StringDecoder, with the caller's tag joined into the message text.
 */
package app.log;

import android.util.Log;

import com.dralefen.StringDecoder;

public class Logger2 {
    /**
     * While this is false, isLoggable rejects every level.
     */
    private boolean enabled = false;
    private int minLevel = Log.INFO;

    public void write(int level, String tag, String msg) {
		switch (level) {
		case Log.DEBUG:
			Log.d(tag, msg);
			return;
		case Log.WARN:
			Log.w(tag, msg);
			return;
		case Log.ERROR:
			Log.e(tag, msg);
			return;
		// ASSERT, VERBOSE and any unknown level all fall back to Log.i.
		case Log.INFO:
		case Log.ASSERT:
		case Log.VERBOSE:
		default:
			Log.i(tag, msg);
		}
	}

	public void log(int level, String tag, String msg) {
		String preparedMsg = tag + StringDecoder.decode("") + msg;
		write(level, StringDecoder.decode(""), preparedMsg);
	}

	public boolean isLoggable(int level) {
		if (!enabled) {
            return false;
        }
		// Android levels rise VERBOSE < DEBUG < INFO < WARN, so the INFO default drops debug
		// messages.
		if (level < minLevel) {
            return false;
        }
		return true;
	}
}
