package com.alrirel.usermanager.event;

/**
 * Posted when a live room closes and its stream should go on in a floating window.
 */
public class FloatingWindowEvent {
    private final String url;
    private final String recordId;

    public FloatingWindowEvent(String url, String recordId) {
        this.url = url;
        this.recordId = recordId;
    }
}
