/*
 * Single-method destination for a prioritised, tagged log message.
 */
package app.logging;

public interface LogSink {
    void log(int priority, String tag, String message);
}
