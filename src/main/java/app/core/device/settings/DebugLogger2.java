/*
 * Routes static log calls from the package to one shared AppLogger sink and holds a process-wide
 * debug flag. Each level method and each with-cause method hands its tag and message straight to
 * the sink and returns the sink's int result unchanged. The attach, setup and initialize methods
 * pass a Context and tag on to the sink's file, console and tag setup. The flag starts from a
 * reflective lookup compared with an expected string and can later be changed through
 * setDebugEnabled.
 */
package app.core.device.settings;

import android.content.Context;

import com.dralefen.StringDecoder;

/**
 * Static logging façade that forwards every call to {@link #logger}
 * and keeps a separate debug switch.
 */
public final class DebugLogger2 {

    /** Underlying sink. */
    public static final AppLogger logger = new PidLogger();

    /** Initial state comes from a lookup compared against an expected value. */
    private static boolean debugEnabled =
            StringUtils2.getValueByReflection(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
                    .equals(StringDecoder.decode(""));

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static int verbose(String tag, String msg) {
        return logger.warning(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return logger.info(tag, msg);
    }

    public static int info(String tag, String msg) {
        return logger.debug(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return logger.warning(tag, msg);
    }

    public static int error(String tag, String msg) {
        return logger.error(tag, msg);
    }

    public static void attach(Context ctx, String tag) {
        logger.enableFileLogging(ctx, tag);
    }

    public static void setup(Context ctx, String tag) {
        logger.enableConsoleLogging(ctx, tag);
    }

    public static void initialize(Context ctx, String tag) {
        logger.setLogTag(ctx, tag);
    }

    /** Formats a throwable for logging. */
    public static String stackTraceOf(Throwable e) {
        // Returns whatever text the sink builds for the throwable; nothing is logged by this call.
        return logger.formatThrowable(e);
    }

    // ---- with-cause shortcuts -------------------------------------------

    public static int errorWithCause(String tag, String msg, Throwable e) {
        // Passes the throwable along with the message so the sink can log both together.
        return logger.errorWithCause(tag, msg, e);
    }

    public static int warningWithCause(String tag, String msg, Throwable e) {
        return logger.warningWithCause(tag, msg, e);
    }
}
