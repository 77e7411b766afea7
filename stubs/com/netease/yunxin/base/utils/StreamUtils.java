// Stand-in for the NetEase IM SDK internals (not served): closes streams, ignoring errors.
package com.netease.yunxin.base.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
