/*
 * Pairs a listener and an id for one captured stream with a buffer and a capture object that other
 * code assigns later; requireBuffer throws IllegalStateException while the buffer is still null.
 */
package com.efs.sdk.net.capture;

import com.dralefen.StringDecoder;

import java.io.ByteArrayOutputStream;

public final class StreamHolder {
    public final NetListener listener;
    /**
     * Null until assigned from outside; hasBuffer reports whether that has happened.
     */
    public ByteArrayOutputStream buffer;
    public StreamCapture capture;
    private final String id;

    public StreamHolder(NetListener listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    public final boolean hasBuffer() {
        return buffer != null;
    }

    public final void requireBuffer() {
        if (!hasBuffer()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }
}
