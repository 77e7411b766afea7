/*
 * Formats tagged messages and passes them, prefixed with a timestamp, to a static LogSink. Each
 * public entry point formats tag and text through _format_msg and then calls log. log does nothing
 * while no sink is set and swallows any error from formatting or writing. Exceptions are written
 * as their full printed stack trace.
 */
package app.device.info;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.device.log.LogSink;

import com.dralefen.StringDecoder;

/**
 * <p>
 * 日志工具类
 * </p>
 *
 */
public class LogUtil {
    static {
        StringDecoder.decode("");
    }

    /**
     * While this stays null, log discards every message.
     */
    private static LogSink logSink = null;

    public static void _log_debug(String tag, String msg) {
        String result = _format_msg(tag, msg);
        log(result);
    }

    public static void _log_info(String tag, String msg) {
        String result = _format_msg(tag, msg);
        log(result);
    }

    /**
     * format tag and msg
     *
     * @param tag tag
     * @param msg msg
     * @return string
     */
    private static String _format_msg(String tag, String msg) {
        // A null tag or message becomes an empty string, so the decoded format never receives
        // null.
        String strTag = tag;
        String strMsg = msg;
        if (tag == null) {
            strTag = "";
        }
        if (msg == null) {
            strMsg = "";
        }
        return String.format(StringDecoder.decode(""), strTag, strMsg);
    }

    public static void _log_warn(String tag, String msg) {
        String result = _format_msg(tag, msg);
        log(result);
    }

    /**
     * writes the dated message to the log sink, if one is set
     *
     * @param result string
     */
    private static void log(String result) {
        try {
            // The field is read once into a local so that the null check and the write use the
            // same sink. A new SimpleDateFormat is built on every call from a decoded pattern.
            LogSink sink = logSink;
            if (sink != null) {
                final String date = new SimpleDateFormat(StringDecoder.decode(""),
                        Locale.getDefault()).format(new Date());
                final String m = String.format(StringDecoder.decode(""), date, result);
                sink.write(m);
            }
        } catch (Throwable t) {
        }
    }

    private static String _stack_trace(Throwable tr) {
        final StringWriter w = new StringWriter();
        final PrintWriter pw = new PrintWriter(w);
        tr.printStackTrace(pw);
        return w.toString();
    }

    public static void log_msg(String msg, String extra) {
        String result = _format_msg(msg, extra);
        log(result);
    }

    public static void _log_action(String action, String msg, Throwable tr) {
        String result = _format_msg(action, msg) + " " + _stack_trace(tr);
        log(result);
    }

    /**
     * Ignores null and discards any secondary error, so logging an exception never throws back to
     * the caller.
     */
    public static void log_exc(Throwable ex) {
        if (ex == null) {
            return;
        }
        try {
            log(_stack_trace(ex));
        } catch (Throwable thr) {
        }
    }
}
