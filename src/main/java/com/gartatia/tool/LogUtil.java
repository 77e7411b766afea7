/*
 * Thin static wrappers that forward messages and substitution arguments to LogBridge; log sends to
 * debug with no arguments.
 */
package com.gartatia.tool;

import android.content.Context;

import com.dralefen.StringDecoder;

import app.logging.LogBridge;
import vendor.logging.core.LogListener;
import app.logging.LogSetup;

/**
 * Logger
 */
public class LogUtil {

	public static void log(String msg) {
		logDebug(msg);
	}

	public static void logDebug(String msg, Object... subs) {
		LogBridge.debug(msg, subs);
	}

	public static void logInfo(String msg, Object... subs) {
		LogBridge.info(msg, subs);
	}

	public static void logVerbose(String msg, Object... subs) {
		LogBridge.verbose(msg, subs);
	}

	/**
	 * Only when useLog is true is a listener built from enabled settings with a decoded tag and
	 * installed; with false this method installs nothing.
	 */
	public static void initLogger(Context context, boolean useLog) {
		if (useLog) {
			LogSetup.ConfigService builder = LogSetup.create();
			builder.setEnabled(true);
			builder.setTag(StringDecoder.decode(""));
			LogSetup settings = builder.build();
			LogListener listener = new LogListener(settings);
			LogBridge.install(listener);
		}
	}
}
