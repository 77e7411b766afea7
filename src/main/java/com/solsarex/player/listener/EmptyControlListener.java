/*
 * No-op ControlListener, so callers override only the callbacks they need, as VideoControllerView
 * does.
 */
package com.solsarex.player.listener;

public class EmptyControlListener implements ControlListener {
    @Override
    public void onBack() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onControlEvent(int event) {

    }

}
