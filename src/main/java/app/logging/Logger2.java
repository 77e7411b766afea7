/*
 * Single-method logging contract, which AndroidLogger sends to Android's log.
 */
package app.logging;

public interface Logger2 {
    void log(int priority, String tag, String msg);
}
