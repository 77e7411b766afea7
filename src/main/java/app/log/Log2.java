/*
 * Static front end that hands error, warning, info and debug messages to one shared Logger2,
 * created once in the static initializer. Each method first asks the logger whether its level is
 * loggable, then drops the call if the tag or message is null.
 */
package app.log;

import android.util.Log;

public class Log2 {

	private static Logger2 logger;

	static {
		logger = new Logger2();
	}

	public static void e(String tag, String msg) {
		if (isErrorEnabled() && tag != null && msg != null) {
			logger.log(Log.ERROR, tag, msg);
		}
	}

	private static boolean isErrorEnabled() {
		return logger.isLoggable(Log.ERROR);
	}

	public static void w(String tag, String msg) {
		if (isWarnEnabled() && tag != null && msg != null) {
			logger.log(Log.WARN, tag, msg);
		}
	}

	private static boolean isWarnEnabled() {
		return logger.isLoggable(Log.WARN);
	}

	public static void i(String tag, String msg) {
		if (isInfoEnabled() && tag != null && msg != null) {
			logger.log(Log.INFO, tag, msg);
		}
	}

	private static boolean isInfoEnabled() {
		return logger.isLoggable(Log.INFO);
	}

	public static void d(String tag, String msg) {
		if (isDebugEnabled() && tag != null && msg != null) {
			logger.log(Log.DEBUG, tag, msg);
		}
	}

	public static void iFormatted(String tag, String msg, Object... args) {
		if (isInfoEnabled() && tag != null && msg != null) {
			// Formatting runs only after the level check passes, so disabled levels skip
			// String.format; a format that does not fit its arguments throws
			// IllegalFormatException to the caller.
			msg = String.format(msg, args);
			logger.log(Log.INFO, tag, msg);
		}
	}

	private static boolean isDebugEnabled() {
		return logger.isLoggable(Log.DEBUG);
	}
}
