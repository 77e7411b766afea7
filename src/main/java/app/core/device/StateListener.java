/*
 * Callback that receives an integer state code when a watched state changes.
 */
package app.core.device;

public interface StateListener {
    void onStateChanged(int state);
}
