// Stand-in for the Meizu push SDK (not served): a sink written through a buffer.
package com.meizu.cloud.pushsdk.internal.stream;

public interface BufferedSink extends Sink {
}
