// Stand-in for the Meizu push SDK (not served): output stream of Buffer bytes.
package com.meizu.cloud.pushsdk.internal.stream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount) throws IOException;
}
