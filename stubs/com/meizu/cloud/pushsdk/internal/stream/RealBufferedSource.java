// Stand-in for the Meizu push SDK (not served): BufferedSource over a StreamSource (reads pass through).
package com.meizu.cloud.pushsdk.internal.stream;

import java.io.IOException;

final class RealBufferedSource implements BufferedSource {
    private final StreamSource source;

    RealBufferedSource(StreamSource source) {
        this.source = source;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return source.read(sink, byteCount);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
