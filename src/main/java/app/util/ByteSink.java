package app.util;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer that bytes read in chunks are appended to.
 */
public final class ByteSink extends ByteArrayOutputStream {
    public ByteSink(int capacity) {
        super(capacity);
    }

    public void append(byte[] data, int length) {
        write(data, 0, length);
    }
}
