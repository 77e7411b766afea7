// Stand-in for the NetEase IM SDK internals (not served): closes streams, ignoring errors.
package com.netease.yunxin.report.core;

import java.io.Closeable;
import java.io.IOException;

final class CloseUtils {
    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
