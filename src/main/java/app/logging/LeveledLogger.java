/*
 * Logging contract with a priority check callers can query before logging.
 */
package app.logging;

public interface LeveledLogger {
    boolean isLoggable(int priority, String tag);
    void log(int priority, String tag, String msg);
}
