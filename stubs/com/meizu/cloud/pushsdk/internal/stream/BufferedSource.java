// Stand-in for the Meizu push SDK (not served): a source read through a buffer.
package com.meizu.cloud.pushsdk.internal.stream;

public interface BufferedSource extends StreamSource {
}
