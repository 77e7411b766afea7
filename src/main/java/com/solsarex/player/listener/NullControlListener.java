/*
 * ControlMarker implementation whose back and full-screen methods throw NullPointerException;
 * start and complete do nothing.
 */
package com.solsarex.player.listener;

public class NullControlListener implements ControlMarker {
    public void onBack() {
        throw null;
    }

    public void onFullScreen() {
        throw null;
    }

    public void onPlayStart() {
    }

    public void onPlayComplete() {
    }
}
