// Stand-in for the NetEase IM SDK internals (not served): a text value a promise completes with.
package com.netease.nimlib.net.channel;

public final class Notice {
    private final String text;

    public Notice(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
