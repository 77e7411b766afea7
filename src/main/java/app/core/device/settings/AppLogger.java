/*
 * Declares a logging contract in which level methods take a tag and message and return an int, two
 * variants also take a Throwable, and setup methods bind a tag, file path or console output to a
 * Context.
 */
package app.core.device.settings;

import android.content.Context;

public interface AppLogger {
    int debug(String tag, String message);
    int info(String tag, String message);
    int warning(String tag, String message);
    int warningWithCause(String tag, String message, Throwable error);
    int error(String tag, String message);
    int errorWithCause(String tag, String message, Throwable error);
    int verbose(String tag, String message);
    String formatThrowable(Throwable error);
    void setLogTag(Context context, String tag);
    void enableFileLogging(Context context, String filePath);
    void enableConsoleLogging(Context context, String tag);
}
