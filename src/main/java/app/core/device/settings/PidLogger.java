/*
 * Sends the push client's log lines to logcat, prefixing each message with the current process id
 * and a space. Debug, info and verbose print only when DebugLogger2.isDebugEnabled() is true, and
 * otherwise return -1. Warnings and errors always print and return logcat's result.
 */
package app.core.device.settings;

import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * Logs of the push client to logcat, each line marked with the process id.
 */
final class PidLogger implements AppLogger {
    /**
     * A message "started" from process 1234 becomes "1234 started".
     */
    private String mark(String message) {
        return Process.myPid() + " " + message;
    }

    @Override
    public int debug(String tag, String message) {
        return DebugLogger2.isDebugEnabled() ? Log.d(tag, mark(message)) : -1;
    }

    @Override
    public int info(String tag, String message) {
        return DebugLogger2.isDebugEnabled() ? Log.i(tag, mark(message)) : -1;
    }

    @Override
    public int warning(String tag, String message) {
        return Log.w(tag, mark(message));
    }

    @Override
    public int warningWithCause(String tag, String message, Throwable error) {
        return Log.w(tag, mark(message), error);
    }

    @Override
    public int error(String tag, String message) {
        return Log.e(tag, mark(message));
    }

    @Override
    public int errorWithCause(String tag, String message, Throwable error) {
        return Log.e(tag, mark(message), error);
    }

    @Override
    public int verbose(String tag, String message) {
        return DebugLogger2.isDebugEnabled() ? Log.v(tag, mark(message)) : -1;
    }

    @Override
    public String formatThrowable(Throwable error) {
        return Log.getStackTraceString(error);
    }

    /**
     * Each of these three methods only logs its second argument, with the app's package name as
     * tag: setLogTag at info level, enableFileLogging as a warning, enableConsoleLogging as an
     * error.
     */
    @Override
    public void setLogTag(Context context, String tag) {
        info(context.getPackageName(), tag);
    }

    @Override
    public void enableFileLogging(Context context, String filePath) {
        warning(context.getPackageName(), filePath);
    }

    @Override
    public void enableConsoleLogging(Context context, String tag) {
        error(context.getPackageName(), tag);
    }
}
