// Stand-in for the Meizu push SDK (not served): BufferedSink over a Sink (writes pass through).
package com.meizu.cloud.pushsdk.internal.stream;

import java.io.IOException;

final class RealBufferedSink implements BufferedSink {
    private final Sink sink;

    RealBufferedSink(Sink sink) {
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        sink.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
