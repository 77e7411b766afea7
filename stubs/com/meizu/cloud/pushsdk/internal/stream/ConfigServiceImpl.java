// Stand-in for the Meizu push SDK (not served): bounds check for stream copies.
package com.meizu.cloud.pushsdk.internal.stream;

final class ConfigServiceImpl {
    private ConfigServiceImpl() {
    }

    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
