package com.welletec.base.webview.event;

/**
 * Tells the open web pages what to do: 0 = reload, 1 = close.
 */
public class WebEvent {
    private final int type;

    public WebEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
